package io.presage.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import io.presage.provider.PresageProvider.UriKey;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver.NotifiedUri;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PresageProviderTest
{
	private Context context;
	private ContentResolver resolver;

	@Before
	public void setUp()
	{
		context = RuntimeEnvironment.getApplication();
		resolver = context.getContentResolver();
		// Deleting PROFIG clears every profig key, and deleting APIKEY clears the API key, so each
		// test starts with neither stored.
		resolver.delete( uri( UriKey.PROFIG ), null, null );
		resolver.delete( uri( UriKey.APIKEY ), null, null );
	}

	private Uri uri( UriKey key )
	{
		return PresageProvider.buildUri( key, PresageProvider.getAuthority( context ) );
	}

	private static ContentValues values( String... pairs )
	{
		ContentValues values = new ContentValues();
		for (int i = 0; i < pairs.length; i += 2) values.put( pairs[i], pairs[i + 1] );
		return values;
	}

	/** The first row's cells, or null for no row. */
	private String row( UriKey key, String... projection )
	{
		// An empty projection asks for all columns.
		Cursor cursor = resolver.query( uri( key ), projection.length == 0 ? null : projection, null, null, null );
		try
		{
			if (!cursor.moveToFirst()) return null;
			List<String> cells = new ArrayList<String>();
			for (int i = 0; i < cursor.getColumnCount(); i++) cells.add( cursor.getString( i ) );
			// Cells are joined with commas, e.g. "data_optin,1".
			return String.join( ",", cells );
		}
		finally
		{
			cursor.close();
		}
	}

	private List<Uri> notified()
	{
		List<Uri> uris = new ArrayList<Uri>();
		for (NotifiedUri notification : shadowOf( resolver ).getNotifiedUris()) uris.add( notification.uri );
		return uris;
	}

	@Test
	public void profigKeysAreStoredReadAndCleared()
	{
		// These answers are fixed values that exist before anything is stored.
		assertEquals( "2.1.13", row( UriKey.SDK_VERSION ) );
		assertEquals( "113", row( UriKey.SDK_BUILD ) );
		assertEquals( "data_optin,1", row( UriKey.DATA_OPTION ) );

		// Each pair holds the stored key name and the UriKey it is reached through.
		String[][] keys = { { "data_optin_v21", "DATA_OPTIN_ABOVE_V_2_1" }, { "ads_timeout", "ADS_TIMEOUT" },
				{ "raw_string", "PROFIG_JSON" }, { "aaid", "AAID" }, { "ads_optin", "ADS_OPTIN" },
				{ "launch_optin", "LAUNCH_OPTIN" }, { "apikey", "MY_PROFIG_APIKEY" } };
		for (String[] key : keys)
		{
			UriKey uriKey = UriKey.valueOf( key[1] );
			assertNull( row( uriKey ) );
			// The second update replaces the first, so each key keeps a single row, e.g.
			// "aaid,two".
			resolver.update( uri( uriKey ), values( "k", key[0], "v", "one" ), null, null );
			resolver.update( uri( uriKey ), values( "k", key[0], "v", "two" ), null, null );
			assertEquals( key[0] + ",two", row( uriKey ) );
		}
		// Updating a key notifies that key's URI.
		assertTrue( notified().contains( uri( UriKey.AAID ) ) );

		resolver.delete( uri( UriKey.PROFIG ), null, null );
		assertNull( row( UriKey.AAID ) );
	}

	@Test
	public void profigUpdateHoldingMoreThanKAndVIsIgnored()
	{
		// An update is ignored, with nothing notified, unless its values hold exactly k and v.
		resolver.update( uri( UriKey.AAID ), values( "k", "aaid", "v", "x", "extra", "y" ), null, null );
		resolver.update( uri( UriKey.AAID ), values( "k", "aaid" ), null, null );
		assertNull( row( UriKey.AAID ) );
		assertTrue( notified().isEmpty() );
	}

	@Test
	public void settingsAreInsertedUpdatedAndQueried()
	{
		Uri settings = uri( UriKey.SETTING );
		// An insert returns settings/<id>; values holding a column other than id and value return
		// settings/noExist instead.
		assertEquals( "settings/sound", resolver.insert( settings, values( "id", "sound", "value", "on" ) ).toString() );
		assertEquals( "settings/noExist", resolver.insert( settings, values( "id", "x", "colour", "red" ) ).toString() );
		// The update returns the count of changed rows, here 1.
		assertEquals( 1, resolver.update( settings, values( "value", "off" ), "id = ?", new String[] { "sound" } ) );
		assertEquals( "sound,off", row( UriKey.SETTING, "id", "value" ) );
		// Both inserts and the update each notify once, three in all.
		assertEquals( 3, notified().size() );
	}

	@Test
	public void apiKeyIsStoredForThePackageAndDeleted()
	{
		assertNull( PresageProvider.getApiKey( context ) );
		// The API key row is keyed by package, and the second update replaces the first.
		resolver.update( uri( UriKey.APIKEY ), values( "package", context.getPackageName(), "apikey", "first" ), null, null );
		resolver.update( uri( UriKey.APIKEY ), values( "package", context.getPackageName(), "apikey", "second" ), null, null );
		assertEquals( "second", row( UriKey.APIKEY, "apikey" ) );
		assertEquals( "second", PresageProvider.getApiKey( context ) );
		assertTrue( notified().contains( uri( UriKey.APIKEY ) ) );

		// Deleting the package's row makes getApiKey return null again.
		resolver.delete( uri( UriKey.APIKEY ), "package = ?", new String[] { context.getPackageName() } );
		assertNull( PresageProvider.getApiKey( context ) );
	}
}
