/*
 * Serves as the AIR native extension context. On creation it joins the activity wrapper's result
 * and state listener lists, exposes three ActionScript-callable functions and, when first asked,
 * creates one ChartboostController. Activity results, lifecycle states and configuration changes
 * reach the controller only after controller() has run; until then they are dropped. dispose()
 * unregisters from the wrapper and releases the controller, so a later controller() call would
 * build a new one.
 */
package com.elsarix.extension.ironsource.chartboost;

import android.content.Intent;
import android.content.res.Configuration;

import com.adobe.air.ActivityResultCallback;
import com.adobe.air.AndroidActivityWrapper;
import com.adobe.air.StateChangeCallback;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.ironsource.chartboost.controller.ChartboostController;
import com.elsarix.extension.ironsource.chartboost.functions.ImplementationFunction;
import com.elsarix.extension.ironsource.chartboost.functions.IsSupportedFunction;
import com.elsarix.extension.ironsource.chartboost.functions.VersionFunction;

import java.util.HashMap;
import java.util.Map;

public class ChartboostContext
		extends FREContext
		implements IExtensionContext, ActivityResultCallback, StateChangeCallback
{
	/**
	 * Registers for activity result and activity state callbacks
	 */
	public ChartboostContext()
	{
		// Each listener added here is removed again in dispose(); without that step the shared
		// wrapper would go on calling back into a disposed context.
		_aaw = AndroidActivityWrapper.GetAndroidActivityWrapper();
		_aaw.addActivityResultListener( this );
		_aaw.addActivityStateChangeListner( this );
	}


	@Override
	public void dispose()
	{
		// The null check makes a second dispose() call skip the wrapper step instead of failing.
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
		// A new map is built on every call. Its keys are the names the ActionScript side uses to
		// invoke native functions, so renaming a key breaks that call.
		Map<String, FREFunction> functions = new HashMap<String, FREFunction>();

		functions.put( "isSupported",				new IsSupportedFunction() );
		functions.put( "version",					new VersionFunction() );
		functions.put( "implementation",			new ImplementationFunction() );

		return functions;
	}


	public ChartboostController controller()
	{
		// The first call creates the controller. Later calls return that same instance until
		// dispose() clears it.
		if (_controller == null)
		{
			_controller = new ChartboostController( this );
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
			// Each AIR activity state maps to exactly one controller lifecycle hook; any other
			// state falls to default and is ignored.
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
			// Sends the event to ActionScript without waiting. Any exception thrown here is
			// discarded, so the caller never learns the dispatch failed.
			dispatchStatusEventAsync( type, params );		
		}
		catch( Exception e ) 
		{
		}
	}

	
	
	
	///////////////////////////////////////////////////////////////////////////////////////
	// VARIABLES
	
    public static final String TAG               	= "ChartboostContext";
    public static final String IMPLEMENTATION    	= "Android";
	public static final String VERSION				= "4.3.6";
	
	
	private AndroidActivityWrapper 	_aaw;
	private ChartboostController  	_controller		= null;
	
}
