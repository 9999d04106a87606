package io.presage.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import io.presage.PresageService;
import io.presage.provider.PresageProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Robolectric supplies the Android framework, so broadcasts, started services and logs can be
 * checked without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class PresageReceiversTest
{
	private Application app;

	@Before
	public void setUp()
	{
		app = RuntimeEnvironment.getApplication();
	}

	/** Sends the broadcast and answers the extras of the service it started, or null. */
	private Bundle broadcast( Intent intent )
	{
		// The package makes the broadcast explicit, so the app's own manifest receivers get it.
		app.sendBroadcast( intent.setPackage( app.getPackageName() ) );
		// Receivers run on the main looper; idling it delivers the broadcast before the started
		// service is read.
		shadowOf( Looper.getMainLooper() ).idle();
		// Each call takes the oldest started service off the queue, so a broadcast that starts
		// none yields null here.
		Intent started = shadowOf( app ).getNextStartedService();
		if (started == null) return null;
		assertEquals( PresageService.class.getName(), started.getComponent().getClassName() );
		return started.getExtras();
	}

	private void connect( NetworkInfo network )
	{
		shadowOf( (ConnectivityManager) app.getSystemService( ConnectivityManager.class ) ).setActiveNetworkInfo( network );
	}

	private boolean presageStarted()
	{
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag( "Presage" ))
		{
			if (item.msg.equals( "started" )) return true;
		}
		return false;
	}

	@Test
	public void connectivityChangeSendsTheIpTrackerOnceWithin5Seconds()
	{
		Intent change = new Intent( "android.net.conn.CONNECTIVITY_CHANGE" );
		connect( ShadowNetworkInfo.newInstance( NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				NetworkInfo.State.CONNECTED ) );
		long before = System.currentTimeMillis();
		Bundle extras = broadcast( change );
		assertEquals( 1, extras.getInt( "type" ) );
		assertEquals( "ip_tracker", extras.getString( "service_name" ) );
		assertEquals( "WIFI", extras.getString( "ipTrackerType" ) );
		assertTrue( extras.getLong( "ipTrackerTimestamp" ) >= before );
		assertEquals( app.getPackageName(), extras.getString( "package" ) );

		// A second change right after the first starts no service.
		assertNull( broadcast( change ) );

		// With no active network the tracker is sent again, typed No_Connection.
		connect( null );
		assertEquals( "No_Connection", broadcast( change ).getString( "ipTrackerType" ) );
	}

	@Test
	public void wifiChangeAndOnDestroyRestartPresageOnlyWithAnApiKey()
	{
		broadcast( new Intent( "android.net.wifi.WIFI_STATE_CHANGED" ) );
		assertFalse( presageStarted() );

		// Once the API key is stored through the provider, the ONDESTROY broadcast starts Presage.
		ContentValues key = new ContentValues();
		key.put( "package", app.getPackageName() );
		key.put( "apikey", "example-key" );
		app.getContentResolver().update( PresageProvider.buildUri( PresageProvider.UriKey.APIKEY,
				PresageProvider.getAuthority( app ) ), key, null, null );
		broadcast( new Intent( "io.presage.receiver.NetworkChangeReceiver.ONDESTROY" ) );
		assertTrue( presageStarted() );
	}

	@Test
	public void syncForwardsItsExtrasWithType4()
	{
		Bundle extras = broadcast( new Intent( "io.presage.receiver.SyncReceiver.SYNC" ).putExtra( "task", "ping" ) );
		assertEquals( "ping", extras.getString( "task" ) );
		assertEquals( 4, extras.getInt( "type" ) );
	}
}
