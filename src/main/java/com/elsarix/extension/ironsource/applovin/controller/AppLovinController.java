/*
 * Holds the extension context passed in at construction and reports a fixed version string.
 * Lifecycle hooks come from the ActivityStateListener base class.
 */
package com.elsarix.extension.ironsource.applovin.controller;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.IExtensionContext;

public class AppLovinController  
		extends ActivityStateListener
{

	/**
	 * Constructor - stores the native extension context 
	 */
	public AppLovinController( IExtensionContext context )
	{

		_extContext = context;

	}

	public String getVersion()
	{
		return "4.3.37";
	}
	
	
	public void dispose()
	{
		
	}

	
	//
	// VARIABLES
	
    public static final String TAG = "AppLovinController";

    private IExtensionContext   _extContext;
    
}
