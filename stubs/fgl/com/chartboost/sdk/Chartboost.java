// Stand-in for the Chartboost SDK, relocated as fgl.com.chartboost.sdk (ad service): the session starts and keeps
// its delegate and follows the activity lifecycle; no ad is ever cached, so no delegate call is due.
package fgl.com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

public class Chartboost
{
	private static final String TAG = "Chartboost";

	private static ChartboostDelegate s_delegate;

	public static void startWithAppId( Activity activity, String appId, String appSignature )
	{
		Log.d( TAG, "startWithAppId " + appId );
	}

	public static void setDelegate( ChartboostDelegate delegate )
	{
		s_delegate = delegate;
	}

	public static void onCreate( Activity activity )	{ Log.d( TAG, "onCreate " + activity ); }
	public static void onStart( Activity activity )		{ Log.d( TAG, "onStart " + activity ); }
	public static void onResume( Activity activity )	{ Log.d( TAG, "onResume " + activity ); }
	public static void onPause( Activity activity )		{ Log.d( TAG, "onPause " + activity ); }
	public static void onStop( Activity activity )		{ Log.d( TAG, "onStop " + activity ); }
	public static void onDestroy( Activity activity )	{ Log.d( TAG, "onDestroy " + activity ); }

	/** Nothing is displayed, so back is never consumed. */
	public static boolean onBackPressed()
	{
		return false;
	}

	public static String getSDKVersion()
	{
		// Fixed text here; the Chartboost SDK returns its own version string.
		return "stand-in";
	}
}
