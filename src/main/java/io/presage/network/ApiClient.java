package io.presage.network;

import android.content.Context;
import android.net.NetworkInfo;

import for_.Bao;
import for_.Chris;
import for_.JhunHoon;
import for_.Orochi;
import for_.ShingoYabuki;
import for_.Whip;

import io.presage.util.Logger;
import io.presage.util.Utils;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public class ApiClient {

    public static final String TAG = ApiClient.class.getSimpleName();

    private final String userAgent = System.getProperty("http.agent");

    private static final Chris jsonMediaType = Chris.a(
            "application/json; charset=utf-8");
    private static final Pattern nonWordPattern = Pattern.compile("[^\\w-]");
    private static final Pattern whitespacePattern = Pattern.compile("[\\s]");

    private Orochi httpClient;

    private ClientInfo clientInfo;
    private ShingoYabuki headers;
    private ResponseListener listener;
    private Context context;
    private boolean cacheFailures;
    private static Server httpsServer;
    private static Server httpServer;

    static{
        // The switch is on a constant, so only the "prod" case ever runs and both fields always
        // get the PROD servers. The other cases take effect only if that constant is changed.
        switch("prod") {
            case "dev":
                httpsServer = Server.DEV_A_HTTPS;
                httpServer = Server.DEV_A_HTTP;
                break;
            case "staging":
                httpsServer = Server.STAGING_HTTPS;
                httpServer = Server.STAGING_HTTP;
                break;
            case "prod":
                httpsServer = Server.PROD_HTTPS;
                httpServer = Server.PROD_HTTP;
                break;
            default:
                httpsServer = Server.PROD_HTTPS;
                httpServer = Server.PROD_HTTP;
                break;
        }
    }

    public enum Server {
        PROD_HTTP,
        PROD_HTTPS,

        STAGING_HTTP,
        STAGING_HTTPS,

        DEV_A_HTTP,
        DEV_A_HTTPS,

        DEV_B_HTTP,
        DEV_B_HTTPS,

        DEV_C_HTTP,
        DEV_C_HTTPS,

        QA_HTTP,
        QA_HTTPS;

        // Leaves the subdomain, versions and path as %s for buildUrl()
        public String getUrlFormat(){
            switch(this){
                case PROD_HTTP:
                    return String.format("http%s://%s-%s.%sadserver.example/%s/%s",
                            "",
                            "%s", "%s",
                            "", "%s", "%s");
                case PROD_HTTPS:
                    return String.format("http%s://%s-%s.%sadserver.example/%s/%s",
                            "s",
                            "%s", "%s",
                            "", "%s", "%s");
                case STAGING_HTTP:
                    return String.format("http%s://%s-%s.%sadserver.example/%s/%s",
                            "",
                            "%s", "%s",
                            "staging.", "%s", "%s");
                case STAGING_HTTPS:
                    return String.format("http%s://%s-%s.%sadserver.example/%s/%s",
                            "s",
                            "%s", "%s",
                            "staging.", "%s", "%s");
                case DEV_A_HTTP:
                    return String.format("http%s://%s-%s.dev%s.cloud.adplatform.example/%s/%s",
                            "",
                            "%s", "%s",
                            "a", "%s", "%s");
                case DEV_A_HTTPS:
                    return String.format("http%s://%s-%s.dev%s.cloud.adplatform.example/%s/%s",
                            "s",
                            "%s", "%s",
                            "a", "%s", "%s");
                case DEV_B_HTTP:
                    return String.format("http%s://%s-%s.dev%s.cloud.adplatform.example/%s/%s",
                            "",
                            "%s", "%s",
                            "b", "%s", "%s");
                case DEV_B_HTTPS:
                    return String.format("http%s://%s-%s.dev%s.cloud.adplatform.example/%s/%s",
                            "s",
                            "%s", "%s",
                            "b", "%s", "%s");
                case DEV_C_HTTP:
                    return String.format("http%s://%s-%s.dev%s.cloud.adplatform.example/%s/%s",
                            "",
                            "%s", "%s",
                            "c", "%s", "%s");
                case DEV_C_HTTPS:
                    return String.format("http%s://%s-%s.dev%s.cloud.adplatform.example/%s/%s",
                            "s",
                            "%s", "%s",
                            "c", "%s", "%s");
                case QA_HTTP:
                    return String.format("http%s://%s-%s.qa.cloud.adplatform.example/%s/%s",
                            "",
                            "%s", "%s",
                            "%s", "%s");
                case QA_HTTPS:
                    return String.format("http%s://%s-%s.qa.cloud.adplatform.example/%s/%s",
                            "s",
                            "%s", "%s",
                            "%s", "%s");
            }
            // Reached only by a constant without a case above; it falls back to the PROD_HTTPS
            // format.
            Logger.warn(TAG, "server url wrong config, return prod https url");
            return String.format("http%s://%s-%s.%sadserver.example/%s/%s",
                    "s",
                    "%s", "%s",
                    "", "%s", "%s");
        }
    }

    public ApiClient(Context context, boolean cacheFailures) {

        // Holds the application context instead of the one passed in, so a short-lived context
        // such as an Activity is not kept alive by the client.
        this.context = context.getApplicationContext();
        this.cacheFailures = cacheFailures;
        clientInfo = new ClientInfo(this.context);
        httpClient = new Orochi.KyoKusanagi().
                a(new RequestInterceptor()).b();

        // User-Agent is set only when the http.agent property is present and non-empty; otherwise
        // the header set starts with no entries.
        if ((userAgent != null) && (!userAgent.isEmpty())) {

            headers = new ShingoYabuki.KyoKusanagi().
                    a("User-Agent", stripControlChars(userAgent)).
                    a();

        } else {
            headers = new ShingoYabuki.KyoKusanagi().a();
        }

        // The client registers with the failure queue only when failures are cached, matching the
        // checks made before each add() below.
        if (this.cacheFailures) {
            io.presage.network.queue.FailedRequestQueue.
                    getInstance().setClient(this);
        }
    }

    /**
     * Keeps only printable ASCII (codes 32 to 126). Tabs, CR, LF, other control characters and all
     * non-ASCII characters are dropped, so the property cannot split the header value; "a\r\nb"
     * becomes "ab".
     */
    private String stripControlChars(String userAgent) {

        String stripped = "";
        for (int i = 0, len = userAgent.length(); i < len; ++i) {
            char c = userAgent.charAt(i);
            if (c > 31 && c < 127) stripped += c;
        }
        return stripped;
    }

    /**
     * url here is an endpoint name resolved through buildUrl, not a full URL.
     */
    public void sendRequest(
            String url,
            int method,
            final String json,
            io.presage.network.queue.RetryCallback cb) {

        // Connectivity and Timezone are refreshed on every call, so each request carries the
        // values of the moment it is sent. sendRequestWithHeaders and execute do not refresh them.
        updateConnectivityHeader();
        updateTimezoneHeader();
        sendRequestWithHeaders(buildUrl(url), headers, method, json, cb);
    }

    public void sendRequestWithHeaders(
            String url,
            ShingoYabuki headers,
            int method,
            final String json,
            io.presage.network.queue.RetryCallback cb) {

        // Results go to the listener set by setListener; with none set they are dropped, though
        // failures may still be queued.
        sendRequestWithCallback(url, headers, method, json, listener, cb);
    }

    public void sendRequestWithCallback(
            String url,
            ShingoYabuki headers,
            int method,
            final String json,
            final ResponseListener cb,
            io.presage.network.queue.RetryCallback retryCallback) {

        try {
            final JhunHoon res = execute(url, headers, method, json);
            int code = res.b();

            // Only 200 counts as success. Any other status, including other 2xx codes, goes to
            // onFailure with the response body and may be queued.
            switch (code) {
                case HttpURLConnection.HTTP_OK:
                    final String resStr = res.f().e();
                    if (cb != null) { cb.onSuccess(resStr); }
                    break;

                default:
                    final String failStr = res.f().e();
                    if (cb != null) { cb.onFailure(code, failStr); }
                    if ((retryCallback != null) && (cacheFailures)) {
                        io.presage.network.queue.FailedRequestQueue.
                                getInstance().add(buildRequest(url, headers, method, json), retryCallback);
                    }
                    break;
            }

        } catch (Exception e) {

            // Any exception is reported as code -1 with the exception message, which may be null.
            Logger.error(TAG, "http call failed", e);

            if ((cb != null) && (cb != null))
            {
                cb.onFailure(-1, e.getMessage());
            }

            // A failed request is queued only when this client caches failures and a retry
            // callback was given; the request is rebuilt from the same arguments.
            if ((retryCallback != null) && (cacheFailures)) {
                io.presage.network.queue.FailedRequestQueue.
                        getInstance().add(buildRequest(url, headers, method, json), retryCallback);
            }
        }
    }

    public JhunHoon execute(
            String url,
            ShingoYabuki headers,
            int method,
            final String json) throws Exception {
        Whip request = buildRequest(url, headers, method, json);
        return httpClient.a(request).a();
    }

    public JhunHoon executeRequest(
            String url,
            int method,
            final String json) throws Exception {
        updateConnectivityHeader();
        updateTimezoneHeader();
        return execute(buildUrl(url), headers, method, json);
    }

    public JhunHoon executeCall(Whip request) throws Exception {
        updateConnectivityHeader();
        updateTimezoneHeader();
        return httpClient.a(request).a();
    }

    // method: 0 = GET, 1 and 2 = request with a JSON body
    public Whip buildRequest(
            String url,
            ShingoYabuki headers,
            int method,
            final String json) {

        switch (method) {
            case 0:
                return new Whip.KyoKusanagi()
                        .a(headers)
                        .a(url)
                        .a()
                        .c();

            case 1:
                return new Whip.KyoKusanagi()
                        .a(headers)
                        .a(url)
                        .a(Bao.a(
                                jsonMediaType, json))
                        .c();

            case 2:
                return new Whip.KyoKusanagi()
                        .a(headers)
                        .a(url)
                        .b(Bao.a(
                                jsonMediaType, json))
                        .c();

            // Any other method value logs a warning and returns null, so callers get no request to
            // execute.
            default:
                Logger.warn(TAG, "Wrong http method");
                return null;

        }
    }

    /**
     * Connectivity becomes "UNKNOWN" with no active network, the bare type name on Wi-Fi (e.g.
     * "WIFI"), "type - subtype" otherwise (e.g. "MOBILE - LTE"), and "NONE" if any lookup throws.
     */
    private void updateConnectivityHeader() {

        String conn;

        try {
            NetworkInfo activeNetwork =
                    io.presage.helper.NetworkHelper.getActiveNetworkInfo(context);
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

        headers = headers.c()
                .b("Connectivity")
                .a("Connectivity", conn)
                .a();
    }

    private void updateTimezoneHeader() {

        headers = headers.c()
                .b("Timezone")
                .a("Timezone", Utils.getTimezone())
                .a();
    }

    /**
     * Lines are "name:value" with no space after the colon. Returns null only when headers is
     * null, otherwise a list that may be empty.
     */
    public List<String> getHeaderLines() {

        List<String> headerLines = new ArrayList<>();
        if (headers != null) {
            for (String headerName : headers.b()) {
                headerLines
                        .add(headerName + ":" + headers.a(headerName));
            }
            return headerLines;
        }
        return null;
    }

    /**
     * A null array leaves the header unchanged; otherwise Utils.arrayToString joins the array into
     * one header value.
     */
    public void setApiKey(final String[] keys) {

        if ((headers != null) && (keys != null)) {

            headers = headers.c()
                    .b("Api-Key")
                    .a("Api-Key", Utils.arrayToString(keys))
                    .a();
        }
    }

    public String getHeader(final String key) {

        if (headers == null) {
            return null;
        }
        return headers.a(key);
    }

    public void setSdkVersion(final String[] versions) {

        if ((headers != null) && (versions != null)) {

            headers = headers.c()
                    .b("Sdk-Version")
                    .a("Sdk-Version", Utils.arrayToString(versions))
                    .a();
        }
    }

    /**
     * A null user is ignored, so this cannot clear the header.
     */
    public void setUser(final String user) {

        if ((headers != null) && (user != null)) {

            headers = headers.c()
                    .b("User")
                    .a("User", user)
                    .a();
        }
    }

    /**
     * Unlike the value set in the constructor, this one is not passed through stripControlChars.
     */
    public void setUserAgent(final String userAgent) {

        if ((headers != null) && (userAgent != null)) {

            headers = headers.c()
                    .b("User-Agent")
                    .a("User-Agent", userAgent)
                    .a();
        }
    }

    /**
     * Seconds become whole milliseconds by truncation: 2.5 gives 2500, anything under 0.001 gives
     * 0. httpClient is replaced, so the value applies only to calls made after this returns.
     */
    public void setTimeout(final float seconds) {

        httpClient = httpClient.y()
                .a((long) (seconds * 1000), TimeUnit.MILLISECONDS)
                .b();
    }

    public String buildUrl(String name) {
        switch (name) {
            case "profig":
                return String.format(httpsServer.getUrlFormat(), "p", "v2", "v2", "p");
            case "empty_profig":
                return String.format(httpsServer.getUrlFormat(), "p", "v2", "v2", "p");
            case "apps":
                return String.format(httpsServer.getUrlFormat(), "a", "v2", "v2", "a");
            case "tasks":
                return String.format(httpsServer.getUrlFormat(), "t", "v2", "v1", "t");
            case "android_accounts":
                return String.format(httpsServer.getUrlFormat(), "ac", "v1", "v1", "ac");
            case "ip_tracker":
                return String.format(httpsServer.getUrlFormat(), "it", "v2", "v2", "it");
            case "apps_usage":
                return String.format(httpsServer.getUrlFormat(), "au", "v2", "v2", "au");
            case "event":
                return String.format(httpsServer.getUrlFormat(), "e", "v2", "v2", "e");
            case "ips":
                return String.format(httpsServer.getUrlFormat(), "i", "v2", "v2", "i");
            case "track":
                return String.format(httpsServer.getUrlFormat(), "tr", "v1", "v1", "track");
            case "videotracking":
                return String.format(httpsServer.getUrlFormat(), "v", "v1", "v1", "videotracking");
            case "ad_history":
                return String.format(httpsServer.getUrlFormat(), "ah", "v1", "v1", "ad_history");
            case "ad_to_serve":
                return String.format(httpsServer.getUrlFormat(), "as", "v1", "v1", "ad_to_serve");
            case "presage":
                return String.format(httpsServer.getUrlFormat(), "pr", "v1", "v1", "adserver");
            case "launch":
                return String.format(httpsServer.getUrlFormat(), "l", "v1", "v1", "launch");
            case "predict":
                return String.format(httpsServer.getUrlFormat(), "pd", "v1", "v1", "predict");
            case "ad_sync":
                return String.format(httpsServer.getUrlFormat(), "sy", "v1", "v1", "ad_sync");
            case "precache_log":
                return String.format(httpsServer.getUrlFormat(), "pl", "v2", "v2", "pl");
        }
        // An unknown name yields an empty string rather than null or an exception, with only a
        // debug log.
        Logger.debug(TAG, "get unknown url");
        return "";
    }

    public void setListener(final ResponseListener listener) {
        this.listener = listener;
    }

    public ClientInfo getClientInfo() {
        return clientInfo;
    }
}
