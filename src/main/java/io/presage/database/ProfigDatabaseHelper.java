package io.presage.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The Presage database: the profig key/value table, the apikey table (package, apikey, update_time) and the
 * settings table that SettingsStore serves.
 */
public class ProfigDatabaseHelper extends SQLiteOpenHelper {

    private static ProfigDatabaseHelper instance;

    /**
     * One helper per process, built on the application context so no activity is held.
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized ProfigDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ProfigDatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    private ProfigDatabaseHelper(Context context) {
        super(context, "presage.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE profig (k TEXT PRIMARY KEY, v)");
        db.execSQL("CREATE TABLE apikey (package TEXT UNIQUE, apikey TEXT, update_time INTEGER)");
        db.execSQL("CREATE TABLE settings (id TEXT PRIMARY KEY, value TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public SQLiteDatabase getDatabase() {
        return getWritableDatabase();
    }

    /**
     * Returns an empty cursor when the key is absent. The caller owns the cursor and must close
     * it.
     */
    public Cursor query(String key) {
        return getDatabase().rawQuery("SELECT k, v FROM profig WHERE k = ?", new String[] { key });
    }

    /** Writes the row for values' "k", replacing one already there; -1 on failure. */
    public long insert(ContentValues values) {
        return getDatabase().insertWithOnConflict("profig", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void clear() {
        // Empties only the profig table; the apikey and settings tables keep their rows.
        getDatabase().delete("profig", null, null);
    }
}
