// Stand-in for the Enhance SDK (ad mediation, in-app purchases, analytics: an ad and billing service): the core's
// static API. It keeps the foreground activity and the application context from the onActivity* calls and reads the
// app's meta-data; no ad is ever ready, analytics calls log, consent is not required and dialogs complete at once.
package com.sysafen.enhance;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import java.util.List;
import java.util.Map;

public class Enhance
{
	private static final String TAG = "Enhance";

	private static Activity foregroundActivity;
	private static Context applicationContext;
	private static CurrencyCallback currencyCallback;

	public interface RewardCallback
	{
		void onRewardGranted( int amount, RewardType type );

		void onRewardDeclined();

		void onRewardUnavailable();
	}

	public enum RewardType
	{
		COINS, ITEM
	}

	public enum Position
	{
		TOP, BOTTOM
	}

	public interface CurrencyCallback
	{
		void onCurrencyGranted( int amount );
	}

	public interface PermissionCallback
	{
		void onPermissionGranted();

		void onPermissionRefused();
	}

	public interface OptInRequiredCallback
	{
		void onServiceOptInRequirement( boolean requiresOptIn );
	}

	public interface OnDataConsentOptInComplete
	{
		void onDialogComplete();
	}

	// Framework side: the injected activity hooks

	private static void seen( Activity activity, boolean foreground, String what )
	{
		if (foreground) foregroundActivity = activity;
		applicationContext = activity.getApplicationContext();
		Log.d( TAG, what + " " + activity.getClass().getName() );
	}

	public static void onActivityCreate( Activity activity, Bundle savedInstanceState )
	{
		seen( activity, true, "onActivityCreate" );
	}

	public static void onActivityStart( Activity activity )
	{
		seen( activity, true, "onActivityStart" );
	}

	public static void onActivityResume( Activity activity )
	{
		seen( activity, true, "onActivityResume" );
	}

	public static void onActivityStop( Activity activity )
	{
		seen( activity, false, "onActivityStop" );
	}

	public static void onActivityPause( Activity activity )
	{
		seen( activity, false, "onActivityPause" );
	}

	public static void onActivityBackPressed( Activity activity )
	{
		seen( activity, false, "onActivityBackPressed" );
	}

	public static void onActivityDestroy( Activity activity )
	{
		if (foregroundActivity == activity) foregroundActivity = null;
		seen( activity, false, "onActivityDestroy" );
	}

	public static void onActivityResult( Activity activity, int requestCode, int resultCode, Intent data )
	{
		seen( activity, false, "onActivityResult " + requestCode + " " + resultCode );
	}

	public static void emulateBroadcastReceive( Activity activity, Intent intent )
	{
		Log.d( TAG, "emulateBroadcastReceive " + intent );
	}

	/** The core consumes no intent here: the activity starts it as usual. */
	public static boolean interceptIntent( Activity activity, Intent intent )
	{
		return false;
	}

	public static Activity getForegroundActivity()
	{
		return foregroundActivity;
	}

	public static Context getApplicationContext()
	{
		return applicationContext;
	}

	/** The app's manifest meta-data value as text, or null when absent or no context is known yet. */
	public static String getStringMetadata( String key )
	{
		if (applicationContext == null) return null;
		try
		{
			Bundle metaData = applicationContext.getPackageManager().getApplicationInfo( applicationContext.getPackageName(), PackageManager.GET_META_DATA ).metaData;
			Object value = metaData == null ? null : metaData.get( key );
			return value == null ? null : value.toString();
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return null;
		}
	}

	// Game side: no ad is ever ready

	public static boolean isInterstitialReady( String placement )
	{
		return false;
	}

	public static boolean isRewardedAdReady( String placement )
	{
		return false;
	}

	public static boolean isBannerAdReady( String placement )
	{
		return false;
	}

	public static boolean isSpecialOfferReady( String placement )
	{
		return false;
	}

	public static boolean isOfferwallReady( String placement )
	{
		return false;
	}

	public static void showInterstitialAd( String placement )
	{
		Log.d( TAG, "showInterstitialAd " + placement + ": no ad" );
	}

	public static void showRewardedAd( RewardCallback callback, String placement )
	{
		// Answers at once, inside this call; the SDK reports only after an ad was shown.
		callback.onRewardUnavailable();
	}

	public static void showBannerAdWithPosition( String placement, Position position )
	{
		Log.d( TAG, "showBannerAdWithPosition " + placement + " " + position + ": no ad" );
	}

	public static void hideBannerAd()
	{
		Log.d( TAG, "hideBannerAd" );
	}

	public static void showSpecialOffer( String placement )
	{
		Log.d( TAG, "showSpecialOffer " + placement + ": no ad" );
	}

	public static void showOfferwall( String placement )
	{
		Log.d( TAG, "showOfferwall " + placement + ": no ad" );
	}

	/** Kept; no currency is ever granted. */
	public static void setReceivedCurrencyCallback( CurrencyCallback callback )
	{
		currencyCallback = callback;
	}

	// Analytics: logged

	public static void logEvent( String eventName )
	{
		Log.d( TAG, "logEvent " + eventName );
	}

	public static void logEvent( String eventName, String key, String value )
	{
		Log.d( TAG, "logEvent " + eventName + " " + key + "=" + value );
	}

	public static void logEventWithParameters( String eventName, Map<String, String> parameters )
	{
		Log.d( TAG, "logEventWithParameters " + eventName + " " + parameters );
	}

	public static void logPurchaseEvent( String currencyCode, String extras, double price, Map<String, String> content )
	{
		Log.d( TAG, "logPurchaseEvent " + currencyCode + " " + extras + " " + price + " " + content );
	}

	public static boolean isEnhanced()
	{
		return false;
	}

	// Local notifications: the app's own permission state, never a prompt

	public static void requestLocalNotificationPermission( PermissionCallback callback )
	{
		boolean granted = applicationContext != null && (Build.VERSION.SDK_INT >= 33
				? applicationContext.checkSelfPermission( Manifest.permission.POST_NOTIFICATIONS ) == PackageManager.PERMISSION_GRANTED
				: applicationContext.getSystemService( NotificationManager.class ).areNotificationsEnabled());
		if (granted) callback.onPermissionGranted();
		else callback.onPermissionRefused();
	}

	public static void enableLocalNotification( String title, String message, int delay )
	{
		Log.d( TAG, "enableLocalNotification " + title + " in " + delay );
	}

	public static void disableLocalNotification()
	{
		Log.d( TAG, "disableLocalNotification" );
	}

	// Data consent: not required, dialogs complete at once

	public static void requiresDataConsentOptIn( OptInRequiredCallback callback )
	{
		callback.onServiceOptInRequirement( false );
	}

	public static void showServiceOptInDialogs( OnDataConsentOptInComplete callback )
	{
		callback.onDialogComplete();
	}

	public static void showServiceOptInDialogs( List<String> services, OnDataConsentOptInComplete callback )
	{
		callback.onDialogComplete();
	}

	public static void serviceTermsOptIn()
	{
		Log.d( TAG, "serviceTermsOptIn" );
	}

	public static void serviceTermsOptIn( List<String> services )
	{
		Log.d( TAG, "serviceTermsOptIn " + services );
	}

	public static void serviceTermsOptOut()
	{
		Log.d( TAG, "serviceTermsOptOut" );
	}
}
