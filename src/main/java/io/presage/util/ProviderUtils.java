/*
 * Finds every installed app that exposes a service for the pivot action, locates the
 * PresageProvider content provider bundled in each one, and reads or writes shared values through
 * it. Several methods follow the same path: queryServices lists the apps, getPackageInfo with
 * GET_PROVIDERS plus findProviderInfo yields the provider authority, and PresageProvider.buildUri
 * turns a UriKey and that authority into the URI used with ContentResolverWrapper. findBestService
 * ranks apps by sdk build, api key and data opt-in, and findRunningService relies on it to keep
 * one running service and stop the others. syncApiKey merges the api keys of all apps and writes
 * the merged table back into each provider. updateProfigCache and clearCache write or clear
 * per-app cached settings.
 */
package io.presage.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import io.presage.else_.do_.BenimaruNikaido;
import io.presage.provider.ContentResolverWrapper;
import io.presage.provider.PresageProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Holds no state besides TAG; every method is static and reads package manager and provider data
 * afresh on each call.
 */
public class ProviderUtils {

    // api key of an app and the time it was last updated
    private static class ApiKeyCandidate {
        /**
         * Key text as read from a provider row or from manifest meta-data; may be null when the
         * provider row holds null.
         */
        public String apiKey;
        /**
         * Milliseconds; syncApiKey keeps, per package, the candidate with the larger value, taken
         * from the provider's update_time column or from the current clock for manifest keys.
         */
        public long updateTime;
    }

    public static final String TAG = ProviderUtils.class.getSimpleName();
    
    /**
     * Resolves services answering an Intent that carries only the given action, with no flags. On
     * a RuntimeException it logs and returns null, and every caller in this class treats null as
     * no apps found.
     */
    public static List<ResolveInfo> queryServices(Context context,
            String action) {
        try {
            return context.getPackageManager().queryIntentServices(
                    new Intent(action), 0);
        } catch (RuntimeException e) {
            Logger.error(TAG, "can not query presage service", e);
            return null;
        }
    }
    
    
    /**
     * Returns one slot per resolved pivot service, holding the last sdkversion row of that app's
     * provider. A slot stays null when the package lookup, provider lookup or query fails for that
     * app. Returns null for a null context or a failed service query.
     */
    public static String[] getSdkVersions(Context context) {
        if (context == null)
            return null;
        ContentResolverWrapper provider =
                new ContentResolverWrapper(context.getContentResolver());
        List<ResolveInfo> listServiceInfo = queryServices(context,
                "io.presage.PresageService.PIVOT");
        if (listServiceInfo == null)
            return null;
        // Sized to the full service list so slot i always matches the i-th resolved service, even
        // when some entries fail.
        String[] sdkVersion = new String[listServiceInfo.size()];
        int i = 0;
        for (ResolveInfo rinfo : listServiceInfo) {
            Cursor c = null;
            try {
                PackageInfo pinfo = context.getPackageManager().getPackageInfo(
                        rinfo.serviceInfo.packageName,
                        PackageManager.GET_PROVIDERS);
                // A null result here makes info.authority throw; the catch below logs it and
                // leaves this slot null.
                ProviderInfo info = findProviderInfo(pinfo);
                c = provider
                        .query(PresageProvider.buildUri(
                                PresageProvider.UriKey.SDK_VERSION, info.authority),
                                null, null,
                                null, null);
                // One retry is made when the wrapper returns null; if the retry is null as well,
                // the slot gets a null version.
                if (c == null)
                    c = provider.query(PresageProvider.buildUri(
                            PresageProvider.UriKey.SDK_VERSION, info.authority), null,
                            null, null, null);

                String sdk = null;
                if (c != null) {
                    // Only the last row is read, so with several rows the most recently ordered
                    // one wins.
                    if (c.moveToLast())
                        sdk = c.getString(c
                                .getColumnIndex("sdkversion"));
                    c.close();
                }

                // Moves the caller's own version to slot 0. E.g. services [a, self, b]: after a
                // the array is [aVer]; at self (i = 1) aVer moves to slot 1 and selfVer goes to
                // slot 0; after b it is [selfVer, aVer, bVer].
                if (pinfo.packageName.equals(context.getPackageName())
                        && i != 0) {
                    String tmp = sdkVersion[0];
                    sdkVersion[0] = sdk;
                    sdkVersion[i] = tmp;
                } else {
                    sdkVersion[i] = sdk;
                }
            } catch (Exception e) {
                Logger.error(TAG, "the package name ("
                        + rinfo.serviceInfo.packageName + ")"
                        + " is not found or is dead", e);
            } finally {
                // Closes the cursor when an exception skipped the close above; a failing close is
                // logged, not thrown.
                try {
                    if (c != null)
                        c.close();
                } catch (Exception e) {
                    Logger.error(TAG, "cursor close error", e);
                }
            }
            // i advances for failed entries too, so later slots keep their positions.
            ++i;
        }
        return sdkVersion;
    }

    /**
     * Sorts the list in place by package name and returns the alphabetically first entry, so the
     * choice does not depend on the order the package manager returned. A null list gives null.
     * Callers here pass only lists that hold at least one entry, because map entries are created
     * together with their first element.
     */
    public static ServiceInfo pickFirstByPackage(List<ServiceInfo> list) {
        if (list == null)
            return null;
        Collections.sort(list, new Comparator<ServiceInfo>() {

            @Override
            public int compare(ServiceInfo lhs, ServiceInfo rhs) {
                return lhs.packageName.compareTo(rhs.packageName);
            }
        });
        return list.get(0);
    }

    /**
     * Picks one pivot service among apps whose provider reports sdkbuild of at least 100 and a
     * non-zero numeric api key for their own package. If any such app has data opt-in 1, the
     * winner comes from the opt-in map's highest build, otherwise from the apikey-only map's
     * highest build; ties go to the smallest package name. E.g. builds {120: [b, a], 110: [c]}
     * without opt-in give a. Returns null when no app qualifies or the context or resolver is
     * null.
     */
    public static ServiceInfo findBestService(Context context) {
        if (context == null)
            return null;
        if (context.getContentResolver() == null)
            return null;
        List<ResolveInfo> pivot = queryServices(context, "io.presage.PresageService.PIVOT");
        if (pivot == null)
            return null;
        // Keyed by sdk build; each list holds the services of apps with a valid api key, whatever
        // their opt-in.
        Map<Integer, List<ServiceInfo>> candidatesByVersionApikeyOnly =
                new HashMap<Integer, List<ServiceInfo>>();
        // Same keying, but only apps whose data opt-in value is 1, so it is always a subset of the
        // map above.
        Map<Integer, List<ServiceInfo>> candidatesByVersionBothApikeyOptin =
                new HashMap<Integer, List<ServiceInfo>>();
        ContentResolverWrapper provider =
                new ContentResolverWrapper(context.getContentResolver());

        for (ResolveInfo rinfo : pivot) {
            try {
                PackageInfo pinfo = context.getPackageManager().getPackageInfo(
                    rinfo.serviceInfo.packageName, PackageManager.GET_PROVIDERS);
                // A missing provider makes the query below throw; the outer catch logs it and the
                // app is not a candidate.
                ProviderInfo info = findProviderInfo(pinfo);

                // checking sdk build
                Cursor cursor = provider
                        .query(PresageProvider.buildUri(
                                PresageProvider.UriKey.SDK_BUILD, info.authority),
                                null, null,
                                null, null);
                // One retry when the first query returns null.
                if (cursor == null)
                    cursor = provider.query(PresageProvider.buildUri(
                            PresageProvider.UriKey.SDK_BUILD, info.authority), null,
                            null, null, null);
                // Stays -1 when the cursor is null or has no rows; such apps are skipped with a
                // warning.
                int sdkBuild = -1;
                if (cursor != null) {
                    try {
                        if (cursor.moveToLast())
                            sdkBuild = cursor.getInt(cursor.getColumnIndex("sdkbuild"));
                    } finally {
                        cursor.close();
                    }
                }

                if (sdkBuild == -1) {
                    Logger.warn(TAG, "can not get sdk build version");
                    continue;
                }

                // Builds below 100 are never candidates here; syncApiKey and updateProfigCache
                // read the key of such apps from manifest meta-data instead.
                if (sdkBuild < 100) {
                    continue;
                }

                // checking api key
                cursor = provider.query(PresageProvider.buildUri(
                        PresageProvider.UriKey.APIKEY, info.authority),
                        new String[] {
                            "apikey"
                        },
                        "package = \"" + info.packageName + "\"",
                        null, null);
                // Same single retry; only the last matching row's apikey is used.
                if (cursor == null)
                    cursor = provider.query(PresageProvider.buildUri(
                            PresageProvider.UriKey.APIKEY, info.authority),
                            new String[] {
                                "apikey"
                            },
                            "package = \"" + info.packageName + "\"",
                            null, null);
                String apiKey = null;
                if (cursor != null) {
                    try {
                        if (cursor.moveToLast()) {
                            apiKey = cursor.getString(cursor.getColumnIndex("apikey"));
                        }
                    } finally {
                        cursor.close();
                    }
                }
                // A null or empty key rules the app out before parsing.
                if (apiKey == null || apiKey.isEmpty()) {
                    continue;
                }
                // The key must parse as an int and differ from 0: "12345" passes, while "0", "abc"
                // or a number beyond the int range skip the app.
                try {
                    int apiKeyNumber = Integer.parseInt(apiKey);
                    if (apiKeyNumber == 0) {
                        Logger.warn(TAG, "api key is 0");
                        continue;
                    }
                } catch (Exception e) {
                    Logger.warn(TAG, "invalid api key");
                    continue;
                }

                // checking data optin for newer sdk (above 2.1)
                cursor = provider
                        .query(PresageProvider.buildUri(
                                PresageProvider.UriKey.DATA_OPTIN_ABOVE_V_2_1, info.authority),
                                null, null,
                                null, null);
                if (cursor == null)
                    cursor = provider.query(PresageProvider.buildUri(
                            PresageProvider.UriKey.DATA_OPTIN_ABOVE_V_2_1, info.authority),
                            null, null,
                            null, null);
                // Defaults to 0, so an app with no opt-in row or an unreadable cursor counts only
                // as an apikey-only candidate.
                int dataOptin = 0;
                if (cursor != null) {
                    try {
                        if (cursor.moveToLast()) {
                            dataOptin = cursor.getInt(cursor.getColumnIndex("v"));
                        }
                    } finally {
                        cursor.close();
                    }
                }

                // Apps with opt-in go into both maps, so the apikey-only map always holds at least
                // as many apps.
                if (dataOptin == 1) {
                    if (!candidatesByVersionBothApikeyOptin.containsKey(sdkBuild))
                        candidatesByVersionBothApikeyOptin.put(sdkBuild,
                                new ArrayList<ServiceInfo>());
                    candidatesByVersionBothApikeyOptin.get(sdkBuild).add(
                            rinfo.serviceInfo);
                }
                // in any case we must take in account
                // all apps that have valid apikey
                if (!candidatesByVersionApikeyOnly.containsKey(sdkBuild))
                    candidatesByVersionApikeyOnly.put(sdkBuild,
                            new ArrayList<ServiceInfo>());
                candidatesByVersionApikeyOnly.get(sdkBuild).add(
                        rinfo.serviceInfo);
            } catch (Exception e) {
                Logger.error(TAG, "the package name ("
                        + rinfo.serviceInfo.packageName + ")"
                        + " is not found or is dead", e);
            }

        }

        // Opt-in candidates take priority over build: an opt-in app with build 110 wins over a
        // non-opt-in app with build 150.
        if (candidatesByVersionBothApikeyOptin.isEmpty()) {
            if (candidatesByVersionApikeyOnly.isEmpty()) {
                Logger.debug(TAG, "no app is with apikey :(");
                return null;
            }
            Logger.debug(TAG, "none data optin");
            return pickFirstByPackage(candidatesByVersionApikeyOnly
                    .get(Collections.max(candidatesByVersionApikeyOnly.keySet())));
        }
        return pickFirstByPackage(candidatesByVersionBothApikeyOptin
                .get(Collections.max(candidatesByVersionBothApikeyOptin.keySet())));
    }

    /**
     * Returns the app's manifest meta-data bundle, or an empty Bundle when the package is missing,
     * has no meta-data or the lookup throws, so it never returns null.
     */
    public static Bundle getMetaData(Context context, String packageName) {
        Bundle res;
        try {
            res = context
                    .getPackageManager()
                    .getApplicationInfo(packageName,
                            PackageManager.GET_META_DATA).metaData;
            if (res == null)
                res = new Bundle();
        } catch (Exception e) {
            res = new Bundle();
        }
        return res;
    }

    /**
     * Collects running services whose class name equals serviceClassName, in any package. With
     * none it returns null and with one it returns it. With several it asks findBestService for
     * the preferred app, stops every matching service whose component differs from that choice,
     * and returns the matching one. It returns null, with all of them stopped, if the chosen
     * component is not among them. If findBestService returns null, nothing is stopped.
     */
    public static ActivityManager.RunningServiceInfo findRunningService(Context context,
            String serviceClassName) {
        if (serviceClassName == null)
            return null;
        ActivityManager manager =
                (ActivityManager) context
                        .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> list = new ArrayList<ActivityManager.RunningServiceInfo>();
        try {
            // Integer.MAX_VALUE asks for all running services without a count limit; any failure
            // is logged and gives null.
            for (ActivityManager.RunningServiceInfo service : manager
                    .getRunningServices(Integer.MAX_VALUE))
                if (serviceClassName.equals(service.service.getClassName()))
                    list.add(service);
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage(), e);
            return null;
        }
        if (list.size() == 0)
            return null;
        else if (list.size() == 1) {
            return list.get(0);
        } else {
            Logger.debug(TAG,
                    "there are more than one running service -> not good");
            // This runs the full provider scan of findBestService, so it reads from each pivot
            // app's provider.
            ServiceInfo best = findBestService(context);
            if (best == null)
                return null;
            ComponentName componentName = new ComponentName(best.packageName,
                    best.name);
            ActivityManager.RunningServiceInfo chosen = null;
            for (ActivityManager.RunningServiceInfo runningServiceInfo : list) {
                // ComponentName equality compares both package and class name, so a service with
                // the same class in another app is stopped.
                if (runningServiceInfo.service.equals(componentName)) {
                    chosen = runningServiceInfo;
                } else {
                    Intent intent = new Intent();
                    intent.setComponent(runningServiceInfo.service);
                    context.stopService(intent);
                }
            }
            return chosen;
        }
    }

    /**
     * Reads every row of the APIKEY table in the caller's own provider and returns the apikey of
     * each row with a non-null package. The caller's own key is put at index 0 and the others keep
     * row order: rows (x,k1), (self,k2), (y,k3) give [k2, k1, k3]. Returns an empty array when the
     * cursor is null or empty, and null only for a null context.
     */
    public static String[] getApiKeys(Context context) {
        if (context == null)
            return null;
        ContentResolverWrapper provider =
                new ContentResolverWrapper(context.getContentResolver());
        List<String> listApikey = new ArrayList<String>();
        Cursor cursor = provider.query(PresageProvider.buildUri(
                PresageProvider.UriKey.APIKEY, PresageProvider.getAuthority(context)),
                null, null, null, null);
        // One retry when the first query returns null.
        if (cursor == null)
            cursor = provider.query(PresageProvider.buildUri(
                    PresageProvider.UriKey.APIKEY, PresageProvider.getAuthority(context)),
                    null, null, null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String packageName = cursor.getString(cursor
                            .getColumnIndex("package"));
                    String apiKey = cursor.getString(cursor
                            .getColumnIndex("apikey"));
                    // Rows are dropped entirely when either package name is null, so the result
                    // may be shorter than the row count.
                    if (packageName != null && context.getPackageName() != null) {
                        if (context.getPackageName().equals(packageName))
                            listApikey.add(0, apiKey);
                        else
                            listApikey.add(apiKey);
                    }
                }
            } finally {
                cursor.close();
            }
        }
        return listApikey.toArray(new String[listApikey.size()]);
    }

    /**
     * Merges api keys across all pivot apps and writes the merged table back into each app that
     * keeps keys in its provider. Pass one gathers candidates: apps below sdk build 100 give their
     * manifest presage_key, newer apps give every row of their APIKEY table. Pass two drops
     * packages that no longer resolve the pivot action. Pass three, per newer app, deletes rows of
     * packages that are not candidates and writes every candidate. It then clears that app's
     * PROFIG data if its stored profig key differs from its merged key.
     */
    public static void syncApiKey(Context context) {
        if (context == null)
            return;
        ContentResolverWrapper provider =
                new ContentResolverWrapper(context.getContentResolver());
        PackageManager pm = null;
        try {
            pm = context.getPackageManager();
        } catch (Exception e) {
            Logger.error(TAG, "the PackageManager is not found or is dead", e);
            return;
        }
        // Without a package manager nothing can be resolved, so the method returns without
        // touching any provider.
        if (pm == null)
            return;
        Logger.debug(TAG, "sync api key");
        List<ResolveInfo> listServiceInfo = queryServices(context,
                "io.presage.PresageService.PIVOT");
        if (listServiceInfo == null)
            return;
        // Apps at sdk build 100 or above; only these take part in the write-back loop at the end.
        List<ResolveInfo> rinfoNew = new ArrayList<ResolveInfo>();
        // Keyed by package name; one surviving candidate per package after the merge.
        Map<String, ApiKeyCandidate> candidates = new HashMap<String, ApiKeyCandidate>();
        for (ResolveInfo rinfo : listServiceInfo) {
            try {
                PackageInfo info = pm.getPackageInfo(
                        rinfo.serviceInfo.packageName,
                        PackageManager.GET_PROVIDERS);
                ProviderInfo pinfo = findProviderInfo(info);
                Cursor cursor = null;
                int sdkBuild = -1;
                try {
                    cursor = provider.query(
                            PresageProvider.buildUri(
                                    PresageProvider.UriKey.SDK_BUILD, pinfo.authority), null,
                            null, null, null);
                    if (cursor == null)
                        cursor = provider.query(PresageProvider.buildUri(
                                PresageProvider.UriKey.SDK_BUILD, pinfo.authority), null,
                                null, null, null);

                    if (cursor != null) {
                        if (cursor.moveToLast())
                            sdkBuild = cursor.getInt(cursor.getColumnIndex("sdkbuild"));
                        cursor.close();
                    }
                } catch (Exception e) {
                    Logger.error(TAG, "can not get sdk build version", e);
                } finally {
                    try {
                        if (cursor != null)
                            cursor.close();
                    } catch (Exception e) {
                        Logger.error(TAG, "cursor close error", e);
                    }
                }

                // Apps whose build cannot be read neither contribute keys nor receive the merged
                // table.
                if (sdkBuild == -1) {
                    Logger.warn(TAG, "can not get sdk build version");
                    continue;
                }

                String packageName = rinfo.serviceInfo.packageName;
                // Older apps keep their key in manifest meta-data rather than in a provider table.
                if (sdkBuild < 100) {
                    Bundle bundle = getMetaData(context, packageName);
                    if (bundle != null) {
                        Object presageKey = bundle.get("presage_key");
                        String apiKey = null;
                        if (presageKey != null)
                            apiKey = presageKey.toString();

                        if (apiKey != null && !apiKey.isEmpty()) {
                            ApiKeyCandidate candidate = new ApiKeyCandidate();
                            candidate.apiKey = apiKey;
                            // This entry is put unconditionally and stamped with the current time.
                            // It replaces any earlier row for the package, and a later provider
                            // row replaces it only if its update_time is later still.
                            candidate.updateTime = System.currentTimeMillis();
                            candidates.put(packageName, candidate);
                        }
                    }
                    continue;
                }

                // Added before the key query, so the app still gets the merged table even when
                // reading its own rows fails.
                rinfoNew.add(rinfo);
                cursor = null;
                try {
                    cursor = provider
                            .query(PresageProvider.buildUri(
                                    PresageProvider.UriKey.APIKEY, pinfo.authority),
                                    null, null,
                                    null, null);
                    if (cursor == null)
                        cursor = provider.query(PresageProvider.buildUri(
                                PresageProvider.UriKey.APIKEY, pinfo.authority),
                                null, null,
                                null, null);
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            ApiKeyCandidate candidate = new ApiKeyCandidate();
                            String storedPackageName = cursor.getString(cursor.
                                    getColumnIndex("package"));
                            candidate.apiKey = cursor.getString(cursor
                                    .getColumnIndex("apikey"));
                            candidate.updateTime = cursor.getLong(cursor
                                    .getColumnIndex("update_time"));
                            // Newest update_time wins per package: rows for p with times 5 then 9
                            // keep the time-9 key, and a later row with time 7 does not replace
                            // it; equal times keep the first seen.
                            if (!candidates.containsKey(storedPackageName))
                            {
                                candidates.put(storedPackageName, candidate);
                            } else {
                                if (candidate.updateTime > candidates
                                        .get(storedPackageName).updateTime)
                                    candidates.put(storedPackageName, candidate);
                            }
                        }
                        cursor.close();
                    }
                } catch (Exception e) {
                    Logger.error(TAG, "the package name ("
                            + rinfo.serviceInfo.packageName + ")"
                            + " is not found or is dead", e);
                } finally {
                    try {
                        if (cursor != null)
                            cursor.close();
                    } catch (Exception e) {
                        Logger.error(TAG, "cursor close error", e);
                    }
                }
            } catch (Exception e) {
                Logger.error(TAG, "the package name ("
                        + rinfo.serviceInfo.packageName + ")"
                        + " is not found or is dead", e);
            }
        }

        // When no app gave a key, the provider tables are left as they are.
        if (candidates == null || candidates.isEmpty())
            return;

        // clean current candidates regarding list of currently installed app
        Iterator<Entry<String, ApiKeyCandidate>> iterator =
                candidates.entrySet().iterator();
        // A candidate survives only if its package matches some resolved pivot service, including
        // apps skipped above for a missing build.
        while (iterator.hasNext()) {
            Entry<String, ApiKeyCandidate> entry = iterator.next();
            boolean isInstalled = false;
            for (ResolveInfo r : listServiceInfo) {
                if (r.serviceInfo != null
                        && entry.getKey().equals(r.serviceInfo.packageName)) {
                    isInstalled = true;
                    break;
                }
            }
            if (!isInstalled) {
                Logger.debug(TAG, entry.getKey() + " already uninstalled");
                iterator.remove();
            }
        }

        // Each newer app's table is rewritten from the same merged candidates.
        for (ResolveInfo rinfo : rinfoNew) {
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(
                        rinfo.serviceInfo.packageName,
                        PackageManager.GET_PROVIDERS);
                ProviderInfo pinfo = findProviderInfo(info);
                Uri uri = PresageProvider.buildUri(
                        PresageProvider.UriKey.APIKEY,
                        pinfo.authority);
                if (uri == null)
                    uri = PresageProvider.buildUri(
                            PresageProvider.UriKey.APIKEY, pinfo.authority);
                // A null URI skips this app.
                if (uri == null)
                    continue;
                Cursor cursor = provider
                        .query(uri,
                                new String[] {
                                    "package"
                                },
                                null, null, null);
                if (cursor != null) {
                    try {
                        while (cursor.moveToNext()) {
                            String old = cursor.getString(cursor
                                    .getColumnIndex("package"));
                            // Deletes rows whose package is not a merged candidate, such as
                            // packages that no longer resolve the pivot action.
                            if (!candidates.containsKey(old)) {
                                Logger.error(TAG, old + " is already uninstalled");
                                provider.delete(uri,
                                        "package = ?",
                                        new String[] {
                                            old
                                        });
                            }
                        }
                    } finally {
                        cursor.close();
                    }
                }

                // Each candidate is sent as an update with no selection, so matching it to a row
                // is left to the provider.
                for (Entry<String, ApiKeyCandidate> entry : candidates.entrySet()) {
                    ContentValues values = new ContentValues();
                    values.put("package", entry.getKey());
                    values.put("apikey", entry.getValue().apiKey);
                    values.put("update_time", entry.getValue().updateTime);
                    provider.update(uri, values, null,
                            null);
                }

                // Without a merged key for this app itself there is nothing to compare against its
                // stored profig.
                ApiKeyCandidate candidate = candidates.get(rinfo.serviceInfo.packageName);
                if (candidate == null)
                    continue;
                String syncedApiKey = candidate.apiKey;
                if (syncedApiKey == null)
                    continue;

                // check if profig on disk is valid
                String profigApiKey = null;
                uri = PresageProvider.buildUri(
                        PresageProvider.UriKey.MY_PROFIG_APIKEY, pinfo.authority);
                if (uri == null)
                    uri = PresageProvider.buildUri(
                            PresageProvider.UriKey.MY_PROFIG_APIKEY, pinfo.authority);

                // A null URI skips the profig check for this app.
                if (uri == null)
                    continue;

                cursor = null;
                try {
                    cursor = provider
                            .query(uri, null,
                                    null, null, null);
                    if (cursor != null) {
                        // Only the last row's v column is read as the profig api key.
                        if (cursor.moveToLast())
                            profigApiKey = cursor.getString(cursor.getColumnIndex("v"));
                        cursor.close();
                    }
                } catch (Exception e) {
                    Logger.error(TAG, "the package name ("
                            + rinfo.serviceInfo.packageName + ")"
                            + " is not found or is dead", e);
                } finally {
                    try {
                        if (cursor != null)
                            cursor.close();
                    } catch (Exception e) {
                        Logger.warn(TAG, "cursor close error");
                    }
                }

                // api key changed -> clear the stored profig
                if (profigApiKey != null && !syncedApiKey.equals(profigApiKey)) {
                    Logger.info(TAG, "api key is changed");
                    // Only the PROFIG data of this app's provider is deleted; the key rows written
                    // above stay. A null profig key, meaning nothing was read, never triggers it.
                    provider.delete(PresageProvider.buildUri(
                            PresageProvider.UriKey.PROFIG, pinfo.authority),
                            null, null);
                }
            } catch (Exception e) {
                Logger.error(TAG, "the package name ("
                        + rinfo.serviceInfo.packageName + ")"
                        + " is not found or is dead", e);
            }
        }
    }

    /**
     * Writes aaid as a k/v pair with k = "aaid" through an update on the AAID URI of every pivot
     * app's provider. A failure for one app is logged and the loop goes on with the next.
     */
    public static void updateAaid(Context context,
            String aaid) {
        if (context == null)
            return;
        ContentResolverWrapper provider =
                new ContentResolverWrapper(context.getContentResolver());
        List<ResolveInfo> listServiceInfo = queryServices(context,
                "io.presage.PresageService.PIVOT");
        if (listServiceInfo == null)
            return;

        for (ResolveInfo rinfo : listServiceInfo) {
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(
                        rinfo.serviceInfo.packageName,
                        PackageManager.GET_META_DATA
                                | PackageManager.GET_PROVIDERS);
                ProviderInfo pinfo = findProviderInfo(info);
                ContentValues values = new ContentValues();
                values.put("k",
                        "aaid");
                values.put("v", aaid);
                provider.update(
                        PresageProvider.buildUri(
                                PresageProvider.UriKey.AAID, pinfo.authority),
                        values, null,
                        null);
            } catch (Exception e) {
                Logger.error(TAG, "the package name ("
                        + rinfo.serviceInfo.packageName + ")"
                        + " is not found or is dead", e);
            }
        }
    }
    
    /**
     * For each pivot app, finds its api key: manifest presage_key below sdk build 100, otherwise
     * the last row of its APIKEY table for its own package. It then looks for the first listProfig
     * entry whose getApiKey equals that key. On a match it writes the api key, data opt-in, a
     * positive ads timeout, rawString, and the launch and ads opt-in flags as separate k/v
     * updates. Apps without a key or without a matching entry are left untouched.
     */
    public static void updateProfigCache(Context context,
            List<BenimaruNikaido> listProfig,
            String rawString) {
        if (context == null)
            return;
        ContentResolverWrapper provider =
                new ContentResolverWrapper(context.getContentResolver());
        List<ResolveInfo> listServiceInfo = queryServices(context,
                "io.presage.PresageService.PIVOT");
        if (listServiceInfo == null)
            return;
        for (ResolveInfo rinfo : listServiceInfo) {
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(
                        rinfo.serviceInfo.packageName,
                        PackageManager.GET_META_DATA
                                | PackageManager.GET_PROVIDERS);
                ProviderInfo pinfo = findProviderInfo(info);
                Cursor cursor = null;
                int sdkBuild = -1;
                try {
                    cursor = provider.query(
                            PresageProvider.buildUri(
                                    PresageProvider.UriKey.SDK_BUILD, pinfo.authority),
                            null, null, null,
                            null);
                    // One retry when the first query returns null.
                    if (cursor == null)
                        cursor = provider.query(
                                PresageProvider.buildUri(
                                        PresageProvider.UriKey.SDK_BUILD, pinfo.authority),
                                null, null,
                                null, null);
                    if (cursor != null) {
                        if (cursor.moveToLast())
                            sdkBuild = cursor.getInt(cursor
                                    .getColumnIndex("sdkbuild"));
                        cursor.close();
                    }
                } catch (Exception e) {
                    Logger.error(TAG, "can not get sdk build version", e);
                } finally {
                    try {
                        if (cursor != null)
                            cursor.close();
                    } catch (Exception e) {
                        Logger.error(TAG, "cursor close error", e);
                    }
                }

                // Apps whose build cannot be read are skipped without any write.
                if (sdkBuild == -1) {
                    Logger.warn(TAG, "can not get sdk build version");
                    continue;
                }

                String apikey = null;
                // Same split as syncApiKey: older apps hold the key in manifest meta-data.
                if (sdkBuild < 100) {
                    Bundle bundle = getMetaData(context, rinfo.serviceInfo.packageName);
                    if (bundle != null) {
                        Object presageKey = bundle.get("presage_key");
                        if (presageKey != null)
                            apikey = presageKey.toString();
                    }
                } else {
                    cursor = null;
                    try {
                        cursor = provider.query(
                                PresageProvider.buildUri(
                                        PresageProvider.UriKey.APIKEY, pinfo.authority),
                                new String[] {
                                    "apikey"
                                },
                                "package = \"" + pinfo.packageName + "\"",
                                null,
                                null);
                        // One retry with the same projection and selection.
                        if (cursor == null) {
                            cursor = provider
                                    .query(PresageProvider.buildUri(
                                            PresageProvider.UriKey.APIKEY, pinfo.authority),
                                            new String[] {
                                                "apikey"
                                            },
                                            "package = \"" + pinfo.packageName + "\"",
                                            null,
                                            null);
                        }
                        if (cursor != null) {
                            if (cursor.moveToLast())
                                apikey = cursor.getString(cursor
                                        .getColumnIndex("apikey"));
                            cursor.close();
                        }
                    } catch (Exception e) {
                        Logger.error(TAG, "can not get api key ", e);
                    } finally {
                        try {
                            if (cursor != null)
                                cursor.close();
                        } catch (Exception e) {
                            Logger.error(TAG, "cursor close error", e);
                        }
                    }
                }

                if (apikey == null || apikey.isEmpty()) {
                    continue;
                }
                // listProfig must be non-null once any app has a key, and each entry's getApiKey
                // must be non-null, because equals is called on it; a failure is logged per app.
                for (BenimaruNikaido profig : listProfig) {
                    if (profig.getApiKey().equals(apikey)) {
                        boolean dataOptin = profig.isDataOptin();
                        ContentValues values = new ContentValues();
                        values.put("k",
                                "apikey");
                        values.put("v", profig.getApiKey());
                        provider
                                .update(PresageProvider
                                        .buildUri(PresageProvider.UriKey.MY_PROFIG_APIKEY,
                                                pinfo.authority),
                                        values, null,
                                        null);

                        values = new ContentValues();
                        values.put("k", "data_optin_v21");
                        values.put("v", dataOptin);
                        provider.update(PresageProvider.buildUri(
                                PresageProvider.UriKey.DATA_OPTIN_ABOVE_V_2_1,
                                        pinfo.authority), values, null, null);

                        // A missing or non-positive timeout writes nothing, so any value already
                        // stored stays.
                        if (profig.getTimeouts() != null && profig.getTimeouts().getAdsTimeout() > 0) {
                            values = new ContentValues();
                            values.put("k", "ads_timeout");
                            values.put("v", profig.getTimeouts().getAdsTimeout());
                            provider.update(PresageProvider.buildUri(
                                    PresageProvider.UriKey.ADS_TIMEOUT,
                                            pinfo.authority), values, null, null);
                        }

                        values = new ContentValues();
                        values.put("k", "raw_string");
                        // rawString is stored as given, with no parsing here.
                        values.put("v", rawString);
                        provider.update(PresageProvider.buildUri(PresageProvider.UriKey.PROFIG_JSON,
                                        pinfo.authority), values, null, null);

                        // getOptins must be non-null; each flag is true only when it holds that
                        // exact string.
                        boolean launchOptin = profig.getOptins().contains("launch");
                        values = new ContentValues();
                        values.put("k", "launch_optin");
                        values.put("v", launchOptin);
                        provider.update(PresageProvider.buildUri(PresageProvider.UriKey.LAUNCH_OPTIN,
                                        pinfo.authority), values, null, null);

                        boolean adsOptin = profig.getOptins().contains("ads");
                        values = new ContentValues();
                        values.put("k", "ads_optin");
                        values.put("v", adsOptin);
                        provider.update(PresageProvider.buildUri(PresageProvider.UriKey.ADS_OPTIN,
                                        pinfo.authority), values, null, null);
                        // The first matching entry wins; later entries with the same key are
                        // ignored.
                        break;
                    }
                }
            } catch (Exception e) {
                Logger.error(TAG, "error in updateCacheProfig", e);
            }
        }
    }

    /**
     * Deletes the PROFIG data in every pivot app's provider, then removes matching keys from the
     * caller's own private preferences file. The preference cleanup still runs when the service
     * query returns null.
     */
    public static void clearCache(Context context) {
        if (context == null)
            return;
        ContentResolverWrapper provider =
                new ContentResolverWrapper(context.getContentResolver());
        List<ResolveInfo> listServiceInfo = queryServices(context,
                "io.presage.PresageService.PIVOT");
        if (listServiceInfo != null) {
            for (ResolveInfo rinfo : listServiceInfo) {
                try {
                    PackageInfo info = context.getPackageManager().getPackageInfo(
                            rinfo.serviceInfo.packageName,
                            PackageManager.GET_META_DATA
                                    | PackageManager.GET_PROVIDERS);
                    ProviderInfo pinfo = findProviderInfo(info);
                    // Apps without the provider are skipped rather than failing in buildUri.
                    if (pinfo == null)
                        continue;
                    Uri uri = PresageProvider.buildUri(
                            PresageProvider.UriKey.PROFIG,
                            pinfo.authority);
                    if (uri == null)
                        continue;
                    provider.delete(uri, null, null);
                } catch (Exception e) {
                    Logger.error(TAG, "the package name ("
                            + rinfo.serviceInfo.packageName + ")"
                            + " is not found or is dead", e);
                }
            }
        }
        SharedPreferences prefs = context.getSharedPreferences("presage", Context.MODE_PRIVATE);
        if (prefs == null)
            return;
        // getAll gives a snapshot, so removing keys through the editor does not disturb this loop.
        Map<String, ?> maps = prefs.getAll();
        if (maps == null)
            return;
        SharedPreferences.Editor editor = prefs.edit();
        for (Entry<String, ?> entry : maps.entrySet()) {
            String key = entry.getKey();
            if (key == null)
                continue;
            // Prefix match is case-sensitive: "CS_x" and "timing1" are removed, while "xCS" and
            // "cs1" stay.
            if (key.startsWith("CS") || key.startsWith("timing")) {
                editor.remove(key);
            }
        }
        // commit writes synchronously, so the keys are gone once the method returns.
        editor.commit();
    }
    
    /**
     * Returns the provider entry whose declared class name equals PresageProvider's canonical
     * name, or null when the package declares no providers or none matches. info must come from a
     * lookup with GET_PROVIDERS, otherwise providers is null and the result is null.
     */
    public static ProviderInfo findProviderInfo(PackageInfo info) {
        if (info.providers == null)
            return null;
        for (ProviderInfo pinfo : info.providers) {
            if (pinfo.name
                    .equals(PresageProvider.class
                            .getCanonicalName())) {
                return pinfo;
            }
        }
        return null;
    }
    
}
