package io.presage.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The settings table: rows keyed by "id", each with a value.
 */
public class SettingsStore extends SQLiteOpenHelper
{
	private static SettingsStore instance;

	public static synchronized SettingsStore getInstance( Context context )
	{
		if (instance == null)
		{
			instance = new SettingsStore( context.getApplicationContext() );
		}
		return instance;
	}

	private SettingsStore( Context context )
	{
		super( context, "presage_settings.db", null, 1 );
	}

	@Override
	public void onCreate( SQLiteDatabase db )
	{
		db.execSQL( "CREATE TABLE settings (id TEXT PRIMARY KEY, value TEXT)" );
	}

	@Override
	public void onUpgrade( SQLiteDatabase db, int oldVersion, int newVersion )
	{
	}

	/** -1 on failure, e.g. for a column the table does not have. */
	public long insert( ContentValues values )
	{
		return getWritableDatabase().insert( "settings", null, values );
	}

	public Cursor query( String[] projection, String selection, String[] selectionArgs, String sortOrder )
	{
		return getWritableDatabase().query( "settings", projection, selection, selectionArgs, null, null, sortOrder );
	}

	public int update( ContentValues values, String selection, String[] selectionArgs )
	{
		return getWritableDatabase().update( "settings", values, selection, selectionArgs );
	}
}
