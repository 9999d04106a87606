/*
 * Serves as the AIR native extension context. It registers with the activity wrapper for results
 * and state changes, exposes three ActionScript-callable functions and creates one
 * TapjoyController on first request. Results, lifecycle states and configuration changes reach the
 * controller only after controller() has been called; earlier ones are dropped. dispose()
 * unregisters from the wrapper and then disposes and clears the controller.
 */
package com.elsarix.extension.ironsource.tapjoy;

import android.content.Intent;
import android.content.res.Configuration;

import com.adobe.air.ActivityResultCallback;
import com.adobe.air.AndroidActivityWrapper;
import com.adobe.air.StateChangeCallback;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.ironsource.tapjoy.controller.TapjoyController;
import com.elsarix.extension.ironsource.tapjoy.functions.ImplementationFunction;
import com.elsarix.extension.ironsource.tapjoy.functions.IsSupportedFunction;
import com.elsarix.extension.ironsource.tapjoy.functions.VersionFunction;

import java.util.HashMap;
import java.util.Map;

public class TapjoyContext
		extends FREContext
		implements IExtensionContext, ActivityResultCallback, StateChangeCallback
{
	/**
	 * Registers for activity result and activity state callbacks
	 */
	public TapjoyContext()
	{
		// Both listeners registered here are removed in dispose(), which keeps the shared wrapper
		// from calling a disposed context.
		_aaw = AndroidActivityWrapper.GetAndroidActivityWrapper();
		_aaw.addActivityResultListener( this );
		_aaw.addActivityStateChangeListner( this );
	}


	@Override
	public void dispose()
	{
		// The null check turns a second dispose() call into a no-op for this block.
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
		// The keys must match the names ActionScript uses to invoke these functions.
		Map<String, FREFunction> functions = new HashMap<String, FREFunction>();

		functions.put( "isSupported",				new IsSupportedFunction() );
		functions.put( "version",					new VersionFunction() );
		functions.put( "implementation",			new ImplementationFunction() );

		return functions;
	}


	public TapjoyController controller()
	{
		// The first call builds the controller; every later call returns it until dispose() resets
		// the field.
		if (_controller == null)
		{
			_controller = new TapjoyController( this );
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
			// Each recognised activity state calls the matching controller hook, and unlisted
			// states are ignored.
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
			// The event is delivered to ActionScript asynchronously, and any exception is
			// discarded without notice.
			dispatchStatusEventAsync( type, params );		
		}
		catch( Exception e ) 
		{
		}
	}

	
	
	
	///////////////////////////////////////////////////////////////////////////////////////
	// VARIABLES
	
    public static final String TAG               	= "TapjoyContext";
    public static final String IMPLEMENTATION    	= "Android";
	public static final String VERSION				= "1.0";
	
	
	private AndroidActivityWrapper 	_aaw;
	private TapjoyController  	_controller		= null;
	
}
