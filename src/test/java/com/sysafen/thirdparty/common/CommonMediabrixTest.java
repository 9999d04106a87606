package com.sysafen.thirdparty.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.adobe.air.AppEntry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonMediabrixTest
{
	private final List<String> _heard = new ArrayList<String>();
	private Activity _activity;

	@Before
	public void setUp()
	{
		// Clears the singleton so each test constructs a fresh, first instance.
		CommonMediabrix.m_instance = null;
		_activity = Robolectric.buildActivity( AppEntry.class ).setup().get();
	}

	private CommonMediabrix listened( CommonMediabrix mediabrix )
	{
		mediabrix.setRewardedAdListener( new CommonMediabrix.RewardedAdListener()
		{
			@Override public void onAdAvailabilityChanged( CommonMediabrix.RewardedAdType type, boolean available ) { _heard.add( type + " " + available ); }
			@Override public void onAdLoading( CommonMediabrix.RewardedAdType type ) { _heard.add( type + " loading" ); }
			@Override public void onAdShowing( CommonMediabrix.RewardedAdType type ) { _heard.add( type + " showing" ); }
			@Override public void onAdDismissed( CommonMediabrix.RewardedAdType type ) { _heard.add( type + " dismissed" ); }
			@Override public void onRewardGranted( CommonMediabrix.RewardedAdType type ) { _heard.add( type + " reward" ); }
		} );
		mediabrix.setInterstitialAdListener( new CommonMediabrix.InterstitialAdListener()
		{
			@Override public void onAdAvailabilityChanged( boolean available ) { _heard.add( "INTERSTITIAL " + available ); }
			@Override public void onAdShowing() { _heard.add( "INTERSTITIAL showing" ); }
			@Override public void onAdClosed() { _heard.add( "INTERSTITIAL closed" ); }
		} );
		return mediabrix;
	}

	private static void idle()
	{
		// Runs whatever is due on the main looper without moving the clock; the start and any
		// queued loads run there.
		shadowOf( Looper.getMainLooper() ).idle();
	}

	@Test
	public void loadsQueuedBeforeTheStartRunOnceItHasStarted()
	{
		CommonMediabrix mediabrix = listened( new CommonMediabrix() );
		assertTrue( mediabrix.isConfigured() );
		mediabrix.loadSuccessAd( "achievement", "reward" );
		mediabrix.loadHelperAd( "title", "entice", "reward", "ok", "icon", false );
		mediabrix.loadInterstitialAd( "title" );
		// Loads requested before the start are queued, so nothing is heard until the main looper
		// runs.
		assertTrue( _heard.isEmpty() );

		idle();
		// Both rewarded types report loading before any availability is reported, and the
		// interstitial reports no loading event at all.
		assertEquals( List.of( "SUCCESS loading", "HELPER loading", "SUCCESS false", "HELPER false", "INTERSTITIAL false" ), _heard );
	}

	@Test
	public void aZoneChangeReportsTheOldZoneAndLoadsTheNewOne()
	{
		CommonMediabrix mediabrix = listened( new CommonMediabrix() );
		idle();
		mediabrix.setValue( "success_zone", "other_reward_zone" );
		idle();
		// The "success_zone" key sets AD_TARGET_REWARD.
		assertEquals( "other_reward_zone", mediabrix.AD_TARGET_REWARD );
		// The old zone is reported unavailable before the new one starts loading.
		assertEquals( List.of( "SUCCESS false", "SUCCESS loading" ), _heard );
	}

	@Test
	public void onlyTheLastDestroyedActivityShutsMediabrixDown()
	{
		CommonMediabrix mediabrix = new CommonMediabrix();
		mediabrix.activityOnCreate( _activity, null );
		mediabrix.activityOnCreate( _activity, null );
		// Two creates need two destroys: the cleanup message is logged only on the second destroy.
		mediabrix.activityOnDestroy( _activity );
		assertFalse( logged( "last activity destroyed, clean up" ) );
		mediabrix.activityOnDestroy( _activity );
		assertTrue( logged( "last activity destroyed, clean up" ) );
	}

	@Test
	public void listedKindleModelsAreNotConfigured()
	{
		// Robolectric reports this manufacturer and model from here on, so the constructor below
		// sees them.
		ShadowBuild.setManufacturer( "Amazon" );
		ShadowBuild.setModel( "KFOT" );
		CommonMediabrix mediabrix = listened( new CommonMediabrix() );
		assertFalse( mediabrix.isConfigured() );
		mediabrix.loadSuccessAd( "achievement", "reward" );
		idle();
		// An unconfigured plug-in still answers a load, reporting the ad unavailable with no
		// loading event.
		assertEquals( List.of( "SUCCESS false" ), _heard );
	}

	private static boolean logged( String message )
	{
		// Matches the whole message exactly, not a part of it.
		return ShadowLog.getLogs().stream().anyMatch( log -> message.equals( log.msg ) );
	}
}
