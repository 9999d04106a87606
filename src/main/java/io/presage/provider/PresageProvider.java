/*
 * Serves SDK configuration through content URIs under the authority "<package>.PresageProvider".
 * onCreate builds one Uri per UriKey and obtains the profig and settings stores. query, insert and
 * delete route a request by comparing the incoming URI's full string with those fields, while
 * update routes by substring. Requests go to ProfigDatabaseHelper, SettingsStore, the "apikey"
 * table or fixed in-memory cursors. Every routing method needs onCreate to have run first, because
 * the Uri fields and stores start as null. getApiKey is a static client-side helper that reads the
 * key back through a ContentResolverWrapper from this provider's "apikey" URI.
 */
package io.presage.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import io.presage.database.ProfigDatabaseHelper;
import io.presage.database.SettingsStore;

public class PresageProvider extends ContentProvider {

    public static final String logTag = PresageProvider.class.getSimpleName();

    /**
     * Each constant maps to exactly one path in buildUri. The profig sub-keys all share the
     * "profig/" prefix, and update relies on that prefix through its substring test.
     */
    public static enum UriKey {
        SDK_VERSION,
        SDK_BUILD,
        PROFIG,
        ADS_TIMEOUT,
        DATA_OPTIN_ABOVE_V_2_1,
        DATA_OPTION,
        PROFIG_JSON,
        AAID,
        ADS_OPTIN,
        LAUNCH_OPTIN,
        MY_PROFIG_APIKEY,
        SETTING,
        APIKEY
    }

    /**
     * These fields stay null until onCreate runs. They are compared to request URIs only through
     * toString equality, so a URI with an extra query or fragment matches none of them.
     */
    private Uri sdkVersionUri = null;
    private Uri sdkBuildUri = null;
    private Uri profigUri = null;
    private Uri dataOptinV21Uri = null;
    private Uri dataOptionUri = null;
    private Uri adsTimeoutUri = null;
    private Uri rawStringUri = null;
    private Uri aaidUri = null;
    private Uri adsOptinUri = null;
    private Uri launchOptinUri = null;
    private Uri apikeyProfigUri = null;
    private Uri settingUri = null;
    private Uri apikeyUri = null;
    
    /**
     * For example, the package "com.example.app" yields the authority
     * "com.example.app.PresageProvider", so each installing app gets its own authority.
     */
    public static final String getAuthority(Context context) {
        String packageName = context.getPackageName();
        return String.format("%s.PresageProvider", packageName);
    }

    public static Uri buildUri(UriKey key, String authority) {
		switch (key) {
			case SDK_VERSION:
				return Uri.parse("content://" + authority + "/" + "sdkversion");
			case SDK_BUILD:
				return Uri.parse("content://" + authority + "/" + "sdkbuild");
			case PROFIG:
				return Uri.parse("content://" + authority + "/" + "profig");
			case DATA_OPTIN_ABOVE_V_2_1:
				return Uri.parse("content://" + authority + "/" + "profig" + "/" + "data_optin_v21");
			case DATA_OPTION:
				return Uri.parse("content://" + authority + "/" + "profig" + "/" + "data_optin");
			case ADS_TIMEOUT:
				return Uri.parse("content://" + authority + "/" + "profig" + "/" + "ads_timeout");
			case PROFIG_JSON:
				return Uri.parse("content://" + authority + "/" + "profig" + "/" + "raw_string");
			case AAID:
				return Uri.parse("content://" + authority + "/" + "profig" + "/" + "aaid");
			case ADS_OPTIN:
				return Uri.parse("content://" + authority + "/" + "profig" + "/" + "ads_optin");
			case LAUNCH_OPTIN:
				return Uri.parse("content://" + authority + "/" + "profig" + "/" + "launch_optin");
			case SETTING:
				return Uri.parse("content://" + authority + "/" + "settings");
			case APIKEY:
				return Uri.parse("content://" + authority + "/" + "apikey");
			case MY_PROFIG_APIKEY:
				return Uri.parse("content://" + authority + "/" + "profig" + "/" + "apikey");
			default:
				return null;
		}
    }

    /**
     * Both stores are assigned in onCreate through their getInstance methods and are read by every
     * request method.
     */
    private ProfigDatabaseHelper profigDatabase = null;
    private SettingsStore settingsStore = null;

    @Override
    public boolean onCreate() {
        
    	Context context = getContext();
        String authority = PresageProvider.getAuthority(context);

        this.sdkVersionUri = PresageProvider.buildUri(UriKey.SDK_VERSION, authority);
        this.sdkBuildUri = PresageProvider.buildUri(UriKey.SDK_BUILD, authority);
        this.profigUri = PresageProvider.buildUri(UriKey.PROFIG, authority);
        this.dataOptinV21Uri = PresageProvider.buildUri(UriKey.DATA_OPTIN_ABOVE_V_2_1, authority);
        this.dataOptionUri = PresageProvider.buildUri(UriKey.DATA_OPTION, authority);
        this.adsTimeoutUri = PresageProvider.buildUri(UriKey.ADS_TIMEOUT, authority);
        this.rawStringUri = PresageProvider.buildUri(UriKey.PROFIG_JSON, authority);
        this.adsOptinUri = PresageProvider.buildUri(UriKey.ADS_OPTIN, authority);
        this.launchOptinUri = PresageProvider.buildUri(UriKey.LAUNCH_OPTIN, authority);
        this.aaidUri = PresageProvider.buildUri(UriKey.AAID, authority);
        this.apikeyProfigUri = PresageProvider.buildUri(UriKey.MY_PROFIG_APIKEY, authority);
        this.settingUri = PresageProvider.buildUri(UriKey.SETTING, authority);
        this.apikeyUri = PresageProvider.buildUri(UriKey.APIKEY, authority);

        this.profigDatabase = ProfigDatabaseHelper.getInstance(getContext());
        this.settingsStore = SettingsStore.getInstance(getContext());
        return true;
    }

    /**
     * Only exact matches act here. The profig URI clears the whole profig store and ignores the
     * selection, while the apikey URI deletes the rows that match the selection. The method
     * returns 0 whatever was removed, and any other URI is a no-op.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (null == uri) {
            return 0;
        }
        
        if (uri.toString().equals(this.profigUri.toString())) {
            this.profigDatabase.clear();
        } else if (uri.toString().equals(this.apikeyUri.toString())) {
            this.profigDatabase.getWritableDatabase().delete(
                    "apikey", selection, selectionArgs);
        }
        
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (null == uri) {
            return null;
        }

        // Observers are notified even when the insert returned -1. The returned relative Uri is
        // built from the "id" entry in values, not from insertId, so values without "id" produce
        // "settings/null".
        if (uri.toString().equals(this.settingUri.toString())) {
            long insertId = this.settingsStore.insert(values);
            ContentResolverWrapper resolver = new ContentResolverWrapper(this.getContext()
                    .getContentResolver());
            resolver.notifyChange(uri, null);
            if (insertId == -1)
                return Uri.parse("settings/noExist");
            else
                return Uri.parse("settings/" + values.get("id"));
        }

        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        if (null == uri) {
            return null;
        }

        // The version and build cursors are built in memory on each call and never touch the
        // database.
        if (uri.toString().equals(this.sdkVersionUri.toString())) {
            MatrixCursor cursor = new MatrixCursor(
                    new String[] { "sdkversion" });
            cursor.addRow(new Object[] { "2.1.13" });
            return cursor;
        } else if (uri.toString().equals(this.sdkBuildUri.toString())) {
            MatrixCursor cursor = new MatrixCursor(
                    new String[] { "sdkbuild" });
            cursor.addRow(new Object[] { 113 });
            return cursor;
        } else if (uri.toString().equals(this.dataOptinV21Uri.toString())) {
            return this.profigDatabase
                    .query("data_optin_v21");
        } else if (uri.toString().equals(this.dataOptionUri.toString())) {
            // This cursor always holds the single row k="data_optin", v=1, whatever the profig
            // store contains.
            MatrixCursor cursor = new MatrixCursor(
                    new String[] {
                            "k",
                            "v" });
            cursor.addRow(new Object[] { "data_optin", 1 });
            return cursor;
        } else if (uri.toString().equals(this.adsTimeoutUri.toString())) {
            // Each profig sub-key is passed to profigDatabase.query by name, and the projection,
            // selection and sort order are ignored.
            return this.profigDatabase
                    .query("ads_timeout");
        } else if (uri.toString().equals(this.rawStringUri.toString())) {
            return this.profigDatabase
                    .query("raw_string");
        } else if (uri.toString().equals(this.aaidUri.toString())) {
            return this.profigDatabase.query("aaid");
        } else if (uri.toString().equals(this.adsOptinUri.toString())) {
            return this.profigDatabase
                    .query("ads_optin");
        } else if (uri.toString().equals(this.launchOptinUri.toString())) {
            return this.profigDatabase
                    .query("launch_optin");
        } else if (uri.toString().equals(this.apikeyProfigUri.toString())) {
            return this.profigDatabase
                    .query("apikey");
        } else if (uri.toString().equals(this.settingUri.toString())) {
            // Only the settings and apikey branches honour the caller's projection, selection,
            // arguments and sort order.
            return this.settingsStore.query(projection, selection,
                    selectionArgs, sortOrder);
        } else if (uri.toString().equals(this.apikeyUri.toString())) {
            // The builder runs directly on the apikey table with no grouping or having clause. An
            // unmatched URI falls through and gets null.
            SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
            queryBuilder.setTables("apikey");
            SQLiteDatabase database = this.profigDatabase.getDatabase();
            return queryBuilder.query(database, projection, selection,
                    selectionArgs, null, null, sortOrder);
        }

        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        if (null == uri) {
            return 0;
        }

        // Routing here uses contains rather than equality. "profig/apikey" contains both "profig"
        // and "apikey", so it goes to the profig branch because that test comes first.
        ContentResolverWrapper resolver = new ContentResolverWrapper(this.getContext()
                .getContentResolver());

        if (uri.toString().contains("profig")) {
            // The values must hold exactly the two keys "k" and "v". For example,
            // {k:"ads_timeout", v:30} is stored, but adding a third key skips the write without
            // notifying anyone.
            if (values.containsKey("k")
                    && values.containsKey("v")
                    && 2 == values.size()) {
                long insertId = this.profigDatabase.insert(values);
                if (insertId != -1) {
                    resolver.notifyChange(uri, null);
                }
            }
        } else if (uri.toString().contains("settings")) {
            int result = this.settingsStore.update(values, selection,
                    selectionArgs);
            resolver.notifyChange(uri, null);
            return result;
        } else if (uri.toString().contains("apikey")) {
            // replace inserts the row, or replaces a row that conflicts with it. The notification
            // is sent without checking the row id that replace returns.
            this.profigDatabase.getDatabase().replace("apikey",
                    null, values);
            resolver.notifyChange(uri, null);
        }

        // Only the settings branch reports a row count. The profig and apikey writes return 0 even
        // when they succeed.
        return 0;
    }

    /**
     * Returns null when the context or its resolver is missing, or when no row is found. The
     * selection matches the "package" column against this app's package name in double quotes.
     */
    public static String getApiKey(Context context) {
        String result = null;
        if (context == null || context.getContentResolver() == null) {
            return result;
        }
        
        String[] projection = { "apikey" };
        String selection = "package = \"" + context.getPackageName() + "\"";

        ContentResolverWrapper resolver = new ContentResolverWrapper(context.getContentResolver());
        Uri apikeyUri = PresageProvider.buildUri(UriKey.APIKEY, PresageProvider.getAuthority(context));
        Cursor cursor = resolver.query(apikeyUri, projection, selection, null, null);
        // the lookup is tried a second time when the first one returns nothing
        if (cursor == null) {
            cursor = resolver.query(apikeyUri, projection, selection, null, null);
        }

        if (cursor != null) {
            // If several rows match, the last one in the cursor supplies the key. The cursor is
            // closed whether or not a row was read.
            if (cursor.moveToLast()) {
                result = cursor.getString(cursor.getColumnIndex("apikey"));
            }

            cursor.close();
        }

        return result;
    }
}
