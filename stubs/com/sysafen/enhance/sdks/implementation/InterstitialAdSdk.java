// Stand-in for the Enhance SDK (ad and billing service): the base of its interstitial plug-ins. The plug-in reports
// its ad state to the core through the onInterstitial* calls, which the stand-in logs; no core shows the ad.
package com.sysafen.enhance.sdks.implementation;

public abstract class InterstitialAdSdk extends CommonSdk
{
	/** An interstitial plug-in reports its state through onInterstitial*; the common plug-in answers this. */
	@Override
	public boolean isConfigured()
	{
		return false;
	}

	public abstract boolean showInterstitialAd();

	public abstract boolean showInterstitialAd( String placement );

	public abstract void forceHide();

	public abstract void networkIsConnected();

	protected void onInterstitialLoading()
	{
		logDebug( "onInterstitialLoading" );
	}

	protected void onInterstitialReady()
	{
		logDebug( "onInterstitialReady" );
	}

	protected void onInterstitialUnavailable()
	{
		logDebug( "onInterstitialUnavailable" );
	}

	protected void onInterstitialShowing()
	{
		logDebug( "onInterstitialShowing" );
	}

	protected void onInterstitialCompleted()
	{
		logDebug( "onInterstitialCompleted" );
	}

	protected void onInterstitialFailedToShow()
	{
		logDebug( "onInterstitialFailedToShow" );
	}
}
