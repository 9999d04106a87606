// Stand-in for the Facebook SDK (sign-in and social service, not reachable here): logs app events.
// Nothing is sent: each event, purchase and setting is written to the log. User-property updates complete
// with an error response (no connection).
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.GraphRequest;
import com.facebook.HttpMethod;

import java.math.BigDecimal;
import java.util.Currency;

public class AppEventsLogger
{
	public enum FlushBehavior { AUTO, EXPLICIT_ONLY }

	private static final String TAG = "AppEventsLogger";

	private static FlushBehavior _flushBehavior = FlushBehavior.AUTO;
	private static String _userID;

	private AppEventsLogger()
	{
	}

	public static AppEventsLogger newLogger( Context context )
	{
		return new AppEventsLogger();
	}

	public static void activateApp( Context context, String applicationId )		{ Log.d( TAG, "activateApp " + applicationId ); }
	public static void deactivateApp( Context context, String applicationId )	{ Log.d( TAG, "deactivateApp " + applicationId ); }

	public static void setFlushBehavior( FlushBehavior flushBehavior )
	{
		_flushBehavior = flushBehavior;
		Log.d( TAG, "setFlushBehavior " + flushBehavior );
	}

	public static void setUserID( String userID )
	{
		_userID = userID;
		Log.d( TAG, "setUserID " + userID );
	}

	public static void clearUserID()
	{
		_userID = null;
		Log.d( TAG, "clearUserID" );
	}

	public static void updateUserProperties( Bundle parameters, GraphRequest.Callback callback )
	{
		GraphRequest request = new GraphRequest( null, "user_properties", parameters, HttpMethod.POST );
		request.setCallback( callback );
		request.executeAsync();
	}

	public void logEvent( String eventName )										{ Log.d( TAG, "logEvent " + eventName ); }
	public void logEvent( String eventName, double valueToSum )					{ Log.d( TAG, "logEvent " + eventName + " " + valueToSum ); }
	public void logEvent( String eventName, Bundle parameters )					{ Log.d( TAG, "logEvent " + eventName + " " + parameters ); }
	public void logEvent( String eventName, double valueToSum, Bundle parameters )	{ Log.d( TAG, "logEvent " + eventName + " " + valueToSum + " " + parameters ); }

	public void logPurchase( BigDecimal amount, Currency currency )					{ Log.d( TAG, "logPurchase " + amount + " " + currency ); }
	public void logPurchase( BigDecimal amount, Currency currency, Bundle parameters )	{ Log.d( TAG, "logPurchase " + amount + " " + currency + " " + parameters ); }

	public void flush()
	{
		Log.d( TAG, "flush" );
	}
}
