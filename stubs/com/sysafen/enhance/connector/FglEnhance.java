// Stand-in for the Enhance SDK (ad and billing service): the connector's ad facade, which answers as the core's
// Enhance does (no ad is ever ready). The interstitial and app-config callbacks are kept; no interstitial is
// shown and no config arrives, so neither fires.
package com.sysafen.enhance.connector;

import android.util.Log;

import com.sysafen.enhance.Enhance;

import java.util.Map;

public class FglEnhance extends Enhance
{
	private static InterstitialCallback interstitialCallback;
	private static AppConfigCallback appConfigCallback;

	public interface InterstitialCallback
	{
		void onInterstitialCompleted();
	}

	public interface AppConfigCallback
	{
		void onAppConfigReceived( Map<String, String> appConfig );
	}

	public static void setInterstitialCallback( InterstitialCallback callback )
	{
		interstitialCallback = callback;
	}

	public static void setAppConfigCallback( AppConfigCallback callback )
	{
		appConfigCallback = callback;
	}

	public static void showBannerAdWithRect( String placement, int x, int y, int width, int height )
	{
		Log.d( "Enhance", "showBannerAdWithRect " + placement + " " + x + "," + y + " " + width + "x" + height + ": no ad" );
	}
}
