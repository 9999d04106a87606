package com.elsarix.extension.facebookapi.controller.appevents;

import android.os.Bundle;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.DebugUtil;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.facebookapi.utils.Errors;
import com.elsarix.extension.facebookapi.utils.Logger;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.appevents.AppEventsLogger;

import java.math.BigDecimal;
import java.util.Currency;

public class AppEventsController extends ActivityStateListener
{
	
	public static final String TAG = AppEventsController.class.getSimpleName();
	
	
	public AppEventsController( IExtensionContext context, CallbackManager callbackManager )
	{
		super();
		_extContext     = context;
		_callbackManager = callbackManager;
		
	}
	
	
	
	public void dispose()
	{
		_extContext = null;
		_callbackManager = null;
	}
	
	
	/**
	 * 
	 * Controls Auto Logging of App Events
	 * 
	 * @param enabled
	 * 
	 * @see #logEvent
	 * @see #logPurchase
	 * 
	 */	
	public void setAutoLogAppEventsEnabled( boolean enabled )
	{
		Logger.d(TAG, "setAutoLogAppEventsEnabled( %b )", enabled);
		// Static SDK setting, so it applies to every logger in the process, not just this
		// controller's.
		FacebookSdk.setAutoLogAppEventsEnabled( enabled );
	}
	
	
	
	/**
	 * Should the Facebook SDK auto initialise?
	 * 
	 * @param enabled 
	 * 
	 */ 
	public void setAutoInitEnabled( boolean enabled )
	{
		Logger.d(TAG, "setAutoInitEnabled( %b )", enabled);
		FacebookSdk.setAutoInitEnabled( enabled );
	}
	
	
	/**
	 * Controls whether the Advertiser ID for the device will be collected automatically. 
	 * 
	 * @param enabled
	 *  
	 */
	public void setAdvertiserIDCollectionEnabled( boolean enabled )
	{
		Logger.d(TAG, "setAdvertiserIDCollectionEnabled( %b )", enabled);
		FacebookSdk.setAdvertiserIDCollectionEnabled( enabled );
	}
	
	
	
	
	
	/**
	 * 
	 * The App Version to be include in app events - included on all events
	 * that are logged.
	 * 
	 * @param   version 
	 * 
	 */
	public boolean setAppVersion( String version )
	{
		Logger.d(TAG, "setAppVersion( %s )", version);
		_appVersion = version;
		return true;
	}
	
	
	/**
	 * 
	 * Controls Auto Pushing of App Events of the application
	 * Auto : flushes automatically
	 * 
	 * Explicit : flushes when you call flush 
	 * 
	 * @param behaviour
	 * 
	 * @see #flush
	 */
	public boolean setFlushBehaviour( String behaviour )
	{
		Logger.d( TAG, "setFlushBehaviour( %s )", behaviour );
		// Only the exact lowercase strings are accepted; anything else, including null, leaves the
		// SDK behaviour unchanged and returns false.
		if ("auto".equals( behaviour ))
		{
			AppEventsLogger.setFlushBehavior( AppEventsLogger.FlushBehavior.AUTO );
			return true;
		}
		else if ("explicit".equals( behaviour ))
		{
			AppEventsLogger.setFlushBehavior( AppEventsLogger.FlushBehavior.EXPLICIT_ONLY );
			return true;
		}
		return false; 
	}
	
	
	
	/**
	 * Sets the user id used when logging events,
	 * an empty or null id clears it
	 * 
	 * @param userID
	 * 
	 */ 
	public boolean setUserID( String userID )
	{
		Logger.d(TAG, "setUserID( %s )", userID);
		try
		{ 
			// An empty string clears the id just as null does, so an empty id is never sent.
			if (userID==null || userID.length()==0)
				AppEventsLogger.clearUserID();
			else
				AppEventsLogger.setUserID( userID );
			return true;
		}
		catch (Exception e) { Errors.handleException( e ); }
		return false;
	}
	
	
	/**
	 * Clears the user id
	 * 
	 * @see #setUserID
	 */ 
	public boolean clearUserID()
	{
		Logger.d(TAG, "clearUserID()");
		try
		{ 
			AppEventsLogger.clearUserID();
			return true;
		}
		catch (Exception e) { Errors.handleException( e ); }
		return false;
	}
	
	
	/**
	 * 
	 * Set the user properties 
	 * 
	 */
	public boolean setUserProperties( Bundle properties )
	{
		Logger.d(TAG, "setUserProperties( %s )", DebugUtil.bundleToString(properties));
		try
		{
			// The callback ignores the response, so true only means the request was started
			// without throwing.
			AppEventsLogger.updateUserProperties( properties, new GraphRequest.Callback()
			{
				@Override
				public void onCompleted(GraphResponse response)
				{
				}
			} );
			return true;
		}
		catch (Exception e) 	{ Errors.handleException(e); }
		return false;
	}
	
	
	
	/**
	 * 
	 * Logs an app event with an optional value and parameters
	 * 
	 * @param eventName
	 * @param val
	 * @param parameters
	 * 
	 */
	public boolean logEvent( String eventName, double val, Bundle parameters )
	{
		Logger.d(TAG, "logEvent( %s, %f, %s )", eventName, val, DebugUtil.bundleToString(parameters));
		try 
		{
			// The logger is created on first use from the current activity. After dispose,
			// _extContext is null, and the exception is reported through Errors.
			if (_eventLogger == null)
			{
				_eventLogger = AppEventsLogger.newLogger( _extContext.getActivity() );
			}
			
			// Only strictly positive values count. Zero, negatives and NaN all use the overloads
			// without a value, so an event worth 0.0 is logged with no value.
			boolean hasVal    =   val > 0.0;
			// An empty bundle is treated like null, so the overloads without parameters are used.
			boolean hasParams = parameters != null && parameters.size() > 0; 
			if (hasParams && hasVal)
			{
				_eventLogger.logEvent( eventName, val, parameters);
			}
			else if (!hasParams && hasVal)
			{
				_eventLogger.logEvent( eventName, val );
			}
			else if (hasParams && !hasVal)
			{
				_eventLogger.logEvent( eventName, parameters );
			}
			else
			{
				_eventLogger.logEvent( eventName );
			}
			return true;
		} 
		catch (Exception e) { Errors.handleException(e); }
		return false;
	}
	
	
	
	public boolean logPurchase( double amount, String currencyCode, Bundle parameters )
	{
		Logger.d(TAG, "logPurchase( %f, %s, %s )", amount, currencyCode, DebugUtil.bundleToString(parameters));
		try 
		{
			if (_eventLogger == null)
			{
				_eventLogger = AppEventsLogger.newLogger( _extContext.getActivity() );
			}
			
			// new BigDecimal(double) keeps the exact binary value, so 0.1 becomes
			// 0.1000000000000000055511151231257827...
			BigDecimal amountDecimal = new BigDecimal( amount );
			// Currency.getInstance throws for a code that is not an ISO 4217 code, or for null.
			// Either way the method reports the error and returns false.
			Currency currency = Currency.getInstance( currencyCode );
			boolean hasParams = parameters != null && parameters.size() > 0; 
			if (hasParams)
			{
				_eventLogger.logPurchase( amountDecimal, currency, parameters );
			}
			else
			{
				_eventLogger.logPurchase( amountDecimal, currency );
			}
			return true;
		} 
		catch (Exception e) { Errors.handleException(e); }
		return false;
	} 
	
	
	/**
	 * 
	 * Forcefully pushes the App Events associated with the app to the FB servers.
	 * 
	 */
	public boolean flush()
	{
		Logger.d(TAG, "flush()");
		try
		{
			if (_eventLogger == null)
			{
				_eventLogger = AppEventsLogger.newLogger( _extContext.getActivity() );
			}
			_eventLogger.flush();
			return true;
		}
		catch (Exception e) { Errors.handleException(e); }
		return false;
	} 
	
	
    
	public boolean isSupported()
	{
		return true;
	}
	
	
	
	private IExtensionContext _extContext;
	private CallbackManager   _callbackManager;
	
	
	private AppEventsLogger _eventLogger;
	private String _appVersion = "";

	
	
}
