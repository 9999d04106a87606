package io.presage.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

/**
 * The settings table of the Presage database: rows keyed by "id", each with a value.
 */
public class SettingsStore {

    private final ProfigDatabaseHelper helper;

    /**
     * Each call builds a new store, but every store shares the single database helper.
     */
    public static SettingsStore getInstance(Context context) {
        return new SettingsStore(ProfigDatabaseHelper.getInstance(context));
    }

    private SettingsStore(ProfigDatabaseHelper helper) {
        this.helper = helper;
    }

    /** -1 on failure, e.g. for a column the table does not have. */
    public long insert(ContentValues values) {
        return helper.getDatabase().insert("settings", null, values);
    }

    /**
     * Groups and having clauses are never used. Placeholders in selection are bound from
     * selectionArgs.
     */
    public Cursor query(String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return helper.getDatabase().query("settings", projection, selection, selectionArgs, null, null, sortOrder);
    }

    /**
     * Returns the number of rows changed. A null selection updates every row.
     */
    public int update(ContentValues values, String selection, String[] selectionArgs) {
        return helper.getDatabase().update("settings", values, selection, selectionArgs);
    }
}
