/*
 * Builds the client description that goes with network requests: a JSON body with a connectivity
 * label, a UTC timestamp, the locale's three-letter country code, fixed build and version values
 * and the API key, plus ShingoYabuki header sets carrying the session user and a user agent. The
 * stored Context feeds every device, locale and API key lookup. getHeadersWithApiKey repeats
 * getHeaders and adds the SDK version and API key.
 */
package io.presage.network;

import android.content.Context;
import android.net.NetworkInfo;
import android.os.Build;

import for_.ShingoYabuki;

import io.presage.provider.PresageProvider;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClientInfo {

    public Context context;

    public ClientInfo(Context context) {
        this.context = context;
    }

    public JSONObject getDeviceInfo() {
        JSONObject reqBody = new JSONObject();
        String conn;

        try {
            NetworkInfo activeNetwork = io.presage.helper.NetworkHelper.getActiveNetworkInfo(
                    context);
            // With no active network the label is "UNKNOWN". On Wi-Fi only the type name is used.
            // Otherwise the subtype is appended, e.g. "MOBILE - LTE". Any exception while probing
            // gives "NONE".
            if (activeNetwork == null) {
                conn = "UNKNOWN";
            } else if (io.presage.helper.NetworkHelper.isWifi(context)) {
                conn = activeNetwork
                        .getTypeName();
            } else {
                StringBuilder builder = new StringBuilder(
                        activeNetwork.getTypeName())
                        .append(" - ")
                        .append(
                                activeNetwork
                                        .getSubtypeName());

                conn = builder.toString();
            }
        } catch (Exception e) {
            conn = "NONE";
        }

        // A JSONException stops the remaining puts, so the body can be returned with only some
        // fields.
        try {
            reqBody.put("connectivity", conn);
            reqBody.put("at", formatTimestamp());
            reqBody.put("country", getCountryCode(context));
            reqBody.put("build", 113);
            List<String> appsID = new ArrayList<>();
            // The API key is the only entry in the publishers array, and it is null when the
            // context is null.
            appsID.add(getProviderId(context));
            reqBody.put("apps_publishers", new JSONArray(appsID));
            reqBody.put("version", "2.1.13");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return reqBody;
    }

    public ShingoYabuki getHeaders() {
        ShingoYabuki.KyoKusanagi header = new ShingoYabuki.KyoKusanagi();
        // The User header is added only for a non-null, non-empty session user.
        if (Session.getInstance().getUser() != null &&
                !Session.getInstance().getUser().isEmpty()) {
            header.a("User",
                    Session.getInstance().getUser());
        }

        io.presage.helper.AppsBuilder
                appsBuilder = new io.presage.helper.AppsBuilder();
        appsBuilder.build(context, context.getPackageName());

        // Built as version/API key/Android release, e.g. "2.1.13/<key>/<release>".
        String userAgent = "2.1.13" + "/" +
                PresageProvider.getApiKey(context) + "/" +
                Build.VERSION.RELEASE;

        if (!userAgent.isEmpty()) {
            header.a("User-Agent",
                    userAgent);
        }
        return header.a();
    }

    public ShingoYabuki getHeadersWithApiKey() {
        ShingoYabuki.KyoKusanagi header = new ShingoYabuki.KyoKusanagi();
        if (Session.getInstance().getUser() != null &&
                !Session.getInstance().getUser().isEmpty()) {
            header.a("User",
                    Session.getInstance().getUser());
        }

        io.presage.helper.AppsBuilder
                appsBuilder = new io.presage.helper.AppsBuilder();
        appsBuilder.build(context, context.getPackageName());

        String userAgent = "2.1.13" + "/" +
                PresageProvider.getApiKey(context) + "/" +
                Build.VERSION.RELEASE;

        if (!userAgent.isEmpty()) {
            header.a("User-Agent",
                    userAgent);
        }
        // Both values are wrapped in square brackets, e.g. "[2.1.13]".
        header.a("Sdk-Version", "[2.1.13]");
        header.a("Api-Key", "[" + getProviderId(context) + "]");
        return header.a();
    }

    private String formatTimestamp() {
        TimeZone tz = TimeZone.getTimeZone("UTC");
        // The format gives second precision with a literal Z. Locale.US keeps the digits ASCII on
        // any device locale. A new formatter is made on each call because SimpleDateFormat is not
        // thread-safe.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        df.setTimeZone(tz);
        return df.format(new Date());
    }

    private String getCountryCode(Context context) {
        String iso3Country;
        try {
            // getISO3Country throws when the locale has no three-letter code, and the catch then
            // falls back to "ZZZ".
            iso3Country = context.getResources().getConfiguration().locale.getISO3Country();
        } catch (Exception e) {
            iso3Country = "ZZZ";
        }

        return iso3Country;
    }

    private String getProviderId(Context context) {
        if (context == null) {
            return null;
        }
        return PresageProvider.getApiKey(context);
    }
}
