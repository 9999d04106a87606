// Stand-in for the Enhance SDK (ad and billing service): the connector's extras. The app version comes from the
// PackageManager for the app's own package (known once an activity has reported to Enhance); no market, config
// variable or reward source is known; messages, screens and SDK values are logged.
package com.sysafen.enhance.connector;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.sysafen.enhance.Enhance;

public class FglEnhancePlus
{
	private static final String TAG = "Enhance";

	private static PackageInfo packageInfo()
	{
		Context context = Enhance.getApplicationContext();
		try
		{
			return context.getPackageManager().getPackageInfo( context.getPackageName(), 0 );
		}
		catch (PackageManager.NameNotFoundException e)
		{
			// the app's own package is always installed
			throw new IllegalStateException( e );
		}
	}

	public static String getAppVersionName()
	{
		return packageInfo().versionName;
	}

	public static int getAppVersionCode()
	{
		return packageInfo().versionCode;
	}

	public static String getMarket()
	{
		return null;
	}

	public static String getConfigVariable( String key )
	{
		return null;
	}

	public static String getSdkIdForLastReward()
	{
		return null;
	}

	public static void logMessage( String tag, String message )
	{
		Log.d( TAG, "logMessage " + tag + ": " + message );
	}

	public static void setSdkValue( String sdkId, String key, String value )
	{
		Log.d( TAG, "setSdkValue " + sdkId + " " + key + "=" + value );
	}

	public static void setCurrentScreen( String screenName )
	{
		Log.d( TAG, "setCurrentScreen " + screenName );
	}
}
