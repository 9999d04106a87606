package com.elsarix.extension.ironsource;

import android.content.Intent;
import android.content.res.Configuration;

import com.adobe.air.ActivityResultCallback;
import com.adobe.air.AndroidActivityWrapper;
import com.adobe.air.StateChangeCallback;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.ironsource.controller.IronSourceController;
import com.elsarix.extension.ironsource.functions.IsRewardedVideoCappedForPlacementFunction;

import java.util.HashMap;
import java.util.Map;

public class IronSourceContext
		extends FREContext
		implements IExtensionContext, ActivityResultCallback, StateChangeCallback
{
	/**
	 * Registers for activity result and activity state callbacks
	 */
	public IronSourceContext()
	{
		_aaw = AndroidActivityWrapper.GetAndroidActivityWrapper();
		_aaw.addActivityResultListener( this );
		_aaw.addActivityStateChangeListner( this );
	}


	@Override
	public void dispose()
	{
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
		Map<String, FREFunction> functions = new HashMap<String, FREFunction>();

		functions.put( "isRewardedVideoCappedForPlacement",		new IsRewardedVideoCappedForPlacementFunction() );

		return functions;
	}


	public IronSourceController controller()
	{
		if (_controller == null)
		{
			_controller = new IronSourceController( this );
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
			dispatchStatusEventAsync( type, params );		
		}
		catch( Exception e ) 
		{
		}
	}

	
	
	
	///////////////////////////////////////////////////////////////////////////////////////
	// VARIABLES
	
	private AndroidActivityWrapper 	_aaw;
	private IronSourceController  	_controller		= null;
	
}
