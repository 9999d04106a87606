package com.sysafen.thirdparty.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.adobe.air.AppEntry;

import fgl.com.chartboost.sdk.ChartboostDelegate;
import fgl.com.chartboost.sdk.Model.CBError;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Each test clears the singleton and sets up an AppEntry activity first, because CommonChartboost
 * reads whether it is configured from the application's meta-data.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonChartboostTest
{
	/**
	 * Every listener callback appends "<name> <event>" here in call order, so one list checks both
	 * listeners and the order of their events.
	 */
	private final List<String> _heard = new ArrayList<String>();

	@Before
	public void setUp()
	{
		// getInstance keeps the first instance ever built, so without this reset a later test
		// would see an earlier test's instance.
		CommonChartboost.m_instance = null;
		Robolectric.buildActivity( AppEntry.class ).setup();
	}

	private CommonChartboost.Listener listener( final String name )
	{
		return new CommonChartboost.Listener()
		{
			@Override public void onAdAvailabilityChanged( boolean available ) { _heard.add( name + " available " + available ); }
			@Override public void onAdShowing() { _heard.add( name + " showing" ); }
			@Override public void onAdClicked() { _heard.add( name + " clicked" ); }
			@Override public void onAdRewardGranted() { _heard.add( name + " reward" ); }
			@Override public void onAdClosed() { _heard.add( name + " closed" ); }
		};
	}

	@Test
	public void startsFromMetaDataAndPassesDelegateCallbacksToItsListeners()
	{
		CommonChartboost chartboost = new CommonChartboost();
		assertTrue( chartboost.isConfigured() );
		chartboost.setInterstitialsListener( listener( "interstitial" ) );
		chartboost.setRewardedAdsListener( listener( "rewarded" ) );

		ChartboostDelegate delegate = chartboost.getDelegate();
		assertTrue( delegate.shouldRequestInterstitial( "Default" ) );
		assertTrue( delegate.shouldDisplayRewardedVideo( "Default" ) );
		assertFalse( delegate.shouldRequestMoreApps( "Default" ) );
		delegate.didCacheInterstitial( "Default" );
		delegate.didDisplayInterstitial( "Default" );
		delegate.didClickInterstitial( "Default" );
		// Dismiss and close both arrive, yet the expected list holds a single "interstitial
		// closed", so only one of them reaches the listener.
		delegate.didDismissInterstitial( "Default" );
		delegate.didCloseInterstitial( "Default" );
		// A load failure reports the interstitial as no longer available.
		delegate.didFailToLoadInterstitial( "Default", CBError.CBImpressionError.NO_AD_FOUND );
		delegate.didCacheRewardedVideo( "Default" );
		delegate.didDisplayRewardedVideo( "Default" );
		// Completion grants the reward; the amount of 10 never reaches the listener, which takes
		// no argument.
		delegate.didCompleteRewardedVideo( "Default", 10 );
		delegate.didCloseRewardedVideo( "Default" );
		delegate.didFailToLoadRewardedVideo( "Default", CBError.CBImpressionError.NETWORK_FAILURE );

		assertEquals( List.of( "interstitial available true", "interstitial showing", "interstitial clicked", "interstitial closed",
				"interstitial available false", "rewarded available true", "rewarded showing", "rewarded reward", "rewarded closed",
				"rewarded available false" ), _heard );
	}

	@Test
	public void needsAnEnabledAdTypeAndIsOnlySetUpOnce()
	{
		Application app = RuntimeEnvironment.getApplication();
		// Edits the package info that Robolectric serves, so the constructor below reads meta-data
		// without the two enable keys.
		android.os.Bundle metaData = shadowOf( app.getPackageManager() ).getInternalMutablePackageInfo( app.getPackageName() ).applicationInfo.metaData;
		metaData.remove( "fgl.chartboost.interstitials_enable" );
		metaData.remove( "fgl.chartboost.rewarded_enable" );

		CommonChartboost chartboost = new CommonChartboost();
		// With neither ad type enabled the instance is not configured.
		assertFalse( chartboost.isConfigured() );
		// the first instance stays the one that was set up
		new CommonChartboost();
		assertEquals( chartboost, CommonChartboost.getInstance() );
	}
}
