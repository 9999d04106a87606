/*
 * Serves as the AIR native extension context. It registers with the activity wrapper for results
 * and state changes, exposes five ActionScript-callable functions including two ad-settings
 * setters, and creates one FacebookAudienceController on first request. Results, lifecycle states
 * and configuration changes are forwarded only once controller() has created that controller, so
 * events arriving earlier are lost. dispose() first unregisters from the wrapper, then disposes
 * and releases the controller.
 */
package com.elsarix.extension.ironsource.facebookaudience;

import android.content.Intent;
import android.content.res.Configuration;

import com.adobe.air.ActivityResultCallback;
import com.adobe.air.AndroidActivityWrapper;
import com.adobe.air.StateChangeCallback;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.ironsource.facebookaudience.controller.FacebookAudienceController;
import com.elsarix.extension.ironsource.facebookaudience.functions.ImplementationFunction;
import com.elsarix.extension.ironsource.facebookaudience.functions.IsSupportedFunction;
import com.elsarix.extension.ironsource.facebookaudience.functions.VersionFunction;
import com.elsarix.extension.ironsource.facebookaudience.functions.adsettings.SetAdvertiserTrackingEnabledFunction;
import com.elsarix.extension.ironsource.facebookaudience.functions.adsettings.SetDataProcessingOptionsFunction;

import java.util.HashMap;
import java.util.Map;

public class FacebookAudienceContext
		extends FREContext
		implements IExtensionContext, ActivityResultCallback, StateChangeCallback
{
	/**
	 * Registers for activity result and activity state callbacks
	 */
	public FacebookAudienceContext()
	{
		// dispose() undoes both registrations; if it did not, the wrapper would keep calling this
		// context after disposal.
		_aaw = AndroidActivityWrapper.GetAndroidActivityWrapper();
		_aaw.addActivityResultListener( this );
		_aaw.addActivityStateChangeListner( this );
	}


	@Override
	public void dispose()
	{
		// Nulling _aaw after unregistering means a repeated dispose() skips this block.
		if (_aaw != null) {
			_aaw.removeActivityResultListener(this);
			_aaw.removeActivityStateChangeListner(this);
			_aaw = null;
		}

		if ( _controller != null )
		{
			_controller.dispose();
			_controller = null;
		}
	}


	@Override
	public Map<String, FREFunction> getFunctions()
	{
		// Keys are the function names the ActionScript side calls by, so a key must change
		// together with its caller.
		Map<String, FREFunction> functions = new HashMap<String, FREFunction>();

		functions.put( "isSupported",									new IsSupportedFunction() );
		functions.put( "version",										new VersionFunction() );
		functions.put( "implementation",								new ImplementationFunction() );

		// The adSettings_ prefix groups the ad-settings setters apart from the three general
		// queries above.
		functions.put( "adSettings_setDataProcessingOptions",			new SetDataProcessingOptionsFunction() );
		functions.put( "adSettings_setAdvertiserTrackingEnabled",		new SetAdvertiserTrackingEnabledFunction() );


		return functions;
	}


	public FacebookAudienceController controller()
	{
		// Created on first request and shared by every later call until dispose() sets it back to
		// null.
		if (_controller == null)
		{
			_controller = new FacebookAudienceController( this );
		}
		return _controller;
	}
	
	
	//
	// HANDLERS
	
	
	@Override
	public void onActivityResult( int requestCode,
								  int resultCode,
								  Intent data )
	{
		if ( _controller != null )
		{
			_controller.onActivityResult( requestCode, resultCode, data );
		}
	}
	
	
	public void onActivityStateChanged( AndroidActivityWrapper.ActivityState state )
	{
		if ( _controller != null )
		{
			// STARTED, RESTARTED, RESUMED, PAUSED, STOPPED and DESTROYED each map to the
			// controller's hook of the same name. Any other state does nothing.
			switch (state)
			{
				case STARTED:
					_controller.onStart();
					break;
				case RESTARTED:
					_controller.onRestart();
					break;
				case RESUMED:
					_controller.onResume();
					break;
				case PAUSED:
					_controller.onPause();
					break;
				case STOPPED:
					_controller.onStop();
					break;
				case DESTROYED:
					_controller.onDestroy();
					break;
				default:
					break;
			}		
		}
	}


	public void onConfigurationChanged(Configuration newConfig)
	{
		if ( _controller != null )
		{
			_controller.onConfigurationChanged( newConfig );
		}
	}
	
	
	//
	// DISPATCH
	
	
	public void dispatchEvent( String type, String params ) 
	{
		try 
		{
			// The event is queued for ActionScript asynchronously. An exception is swallowed here,
			// so a failed dispatch is silent.
			dispatchStatusEventAsync( type, params );		
		}
		catch( Exception e ) 
		{
		}
	}

	
	
	
	///////////////////////////////////////////////////////////////////////////////////////
	// VARIABLES
	
    public static final String TAG               	= "FacebookAudienceContext";
    public static final String IMPLEMENTATION    	= "Android";
	public static final String VERSION				= "1.0";
	
	
	private AndroidActivityWrapper 			_aaw;
	private FacebookAudienceController  	_controller		= null;
	
}
