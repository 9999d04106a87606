package com.sysafen.thirdparty.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.adobe.air.AppEntry;
import com.sysafen.enhance.Enhance;
import com.sysafen.thirdparty.common.CommonOgury;

import io.presage.interstitial.PresageInterstitialCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InterstitialOguryTest
{
	/**
	 * Static so the static nested subclass can write to it; setUp clears it before each test.
	 */
	private static final List<String> reports = new ArrayList<String>();

	/** Records what the plug-in reports to the Enhance core. */
	static class ReportingOgury extends InterstitialOgury
	{
		@Override protected void onInterstitialLoading() { reports.add( "loading" ); }
		@Override protected void onInterstitialReady() { reports.add( "ready" ); }
		@Override protected void onInterstitialUnavailable() { reports.add( "unavailable" ); }
		@Override protected void onInterstitialFailedToShow() { reports.add( "failed to show" ); }
	}

	private Activity _activity;

	@Before
	public void setUp()
	{
		reports.clear();
		// CommonOgury's singleton is reset by reflection so each test starts uninitialised.
		ReflectionHelpers.setStaticField( CommonOgury.class, "m_instance", null );
		_activity = Robolectric.buildActivity( AppEntry.class ).setup().get();
	}

	private static void idleFor( long seconds )
	{
		// Advances Robolectric's clock, so runnables posted with a delay up to that many seconds
		// run.
		shadowOf( Looper.getMainLooper() ).idleFor( Duration.ofSeconds( seconds ) );
	}

	private ReportingOgury loadedOnce()
	{
		// the EULA preroll finds no EULA, so the common plug-in initialises and the interstitial loads at once
		CommonOgury common = new CommonOgury();
		idleFor( 0 );
		assertTrue( common.isInitialized() );
		ReportingOgury ogury = new ReportingOgury();
		idleFor( 0 );
		// A fresh load finds no ad, so it reports loading and then unavailable.
		assertEquals( List.of( "loading", "unavailable" ), reports );
		reports.clear();
		return ogury;
	}

	@Test
	public void loadsReportsUnavailableReloadsEvery90SecondsAndRefusesToShowNothing()
	{
		ReportingOgury ogury = loadedOnce();
		// The reload falls due exactly 90 seconds after the first load: nothing at 89 seconds, a
		// new load at 90.
		idleFor( 89 );
		assertTrue( reports.isEmpty() );
		idleFor( 1 );
		assertEquals( List.of( "loading", "unavailable" ), reports );

		reports.clear();
		// With no ad ready the show returns false and reports the failure.
		assertFalse( ogury.showInterstitialAd() );
		assertEquals( List.of( "failed to show" ), reports );
	}

	@Test
	public void pauseStopsTheReloads()
	{
		ReportingOgury ogury = loadedOnce();
		// Pausing cancels the pending reload; two whole 90-second periods pass with nothing
		// reported.
		ogury.activityOnPause( _activity );
		idleFor( 180 );
		assertTrue( reports.isEmpty() );
	}

	@Test
	public void aShowInsideTheMinimumDelayIsRefused()
	{
		ReportingOgury ogury = loadedOnce();
		// The SDK callback is a private field, read by reflection so the test can play the SDK's
		// part.
		PresageInterstitialCallback callback = ReflectionHelpers.getField( ogury, "adUnitListener" );
		callback.onAdLoaded();
		assertEquals( List.of( "ready" ), reports );
		// the SDK has nothing to show after all: the ad is gone and the show failed
		assertFalse( ogury.showInterstitialAd() );
		// The expected order is ready, then unavailable, then failed to show.
		assertEquals( List.of( "ready", "unavailable", "failed to show" ), reports );

		reports.clear();
		callback.onAdLoaded();
		// A show 5 seconds after the previous one is inside the minimum delay: it is refused while
		// the ad stays ready, so no "unavailable" is reported.
		ReflectionHelpers.setField( ogury, "lastAdShowTimestamp", System.currentTimeMillis() - 5000 );
		assertFalse( ogury.showInterstitialAd() );
		assertEquals( List.of( "ready", "failed to show" ), reports );
	}

	@Test
	public void withNoActivityInFrontALoadIsKeptAndLaterLoadsStillRun() throws Exception
	{
		ReportingOgury ogury = loadedOnce();
		PresageInterstitialCallback callback = ReflectionHelpers.getField( ogury, "adUnitListener" );
		// With no foreground activity, a loaded ad is still reported as ready.
		ReflectionHelpers.setStaticField( Enhance.class, "foregroundActivity", null );
		callback.onAdLoaded();
		idleFor( 0 );
		assertEquals( List.of( "ready" ), reports );

		// a reload and a reconnect fall due with no activity in front: neither may leave a load pending
		callback.onAdNotAvailable();
		reports.clear();
		// The 90-second reload falls due here while no activity is in front.
		idleFor( 90 );
		ogury.activityOnPause( _activity );
		ogury.networkIsConnected();
		// Sleeps in real time, since idleFor only moves the looper's clock.
		Thread.sleep( 1500 );
		ReflectionHelpers.setStaticField( Enhance.class, "foregroundActivity", _activity );
		ogury.networkIsConnected();
		Thread.sleep( 1500 );
		idleFor( 0 );
		// Only the reconnect made with an activity in front loads, giving exactly one loading and
		// unavailable pair.
		assertEquals( List.of( "loading", "unavailable" ), reports );
	}

	@Test
	public void reloadDelaysGrowByTheMultiplierUpToTheMaximum()
	{
		final List<String> attempts = new ArrayList<String>();
		// Here the first attempt fires 3000 ms after scheduling and the second 5000 ms after; a
		// third call past the two allowed reloads reports "max" at once instead of scheduling.
		CommonOgury.ReloadAdScheduler scheduler = new CommonOgury.ReloadAdScheduler.Builder()
				.setMaxReloads( 2 ).setStartReloadDelay( 1000 ).setReloadDelay( 2000 ).setNextDelayMultiplier( 2 )
				.setListener( new CommonOgury.ReloadAdScheduler.ReloadAdSchedulerListener()
				{
					@Override public void onReloadAd() { attempts.add( "reload" ); }
					@Override public void onMaxReloadAttemptsReached() { attempts.add( "max" ); }
				} )
				.build();
		scheduler.reset();
		scheduler.scheduleNextAttempt();
		shadowOf( Looper.getMainLooper() ).idleFor( Duration.ofMillis( 2999 ) );
		assertTrue( attempts.isEmpty() );
		shadowOf( Looper.getMainLooper() ).idleFor( Duration.ofMillis( 1 ) );
		scheduler.scheduleNextAttempt();
		shadowOf( Looper.getMainLooper() ).idleFor( Duration.ofMillis( 4999 ) );
		assertEquals( List.of( "reload" ), attempts );
		shadowOf( Looper.getMainLooper() ).idleFor( Duration.ofMillis( 1 ) );
		scheduler.scheduleNextAttempt();
		assertEquals( List.of( "reload", "reload", "max" ), attempts );
		// Reaching the maximum leaves the scheduler active.
		assertTrue( scheduler.isActive() );
	}
}
