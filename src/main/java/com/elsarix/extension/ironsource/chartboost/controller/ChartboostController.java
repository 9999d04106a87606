/*
 * Keeps the extension context that ChartboostContext hands in and reports a fixed version string.
 * Activity lifecycle calls reach it through the ActivityStateListener base class.
 */
package com.elsarix.extension.ironsource.chartboost.controller;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.IExtensionContext;

public class ChartboostController  
		extends ActivityStateListener
{

	/**
	 * Constructor - stores the native extension context 
	 */
	public ChartboostController( IExtensionContext context )
	{

		_extContext = context;

	}

	public String getVersion()
	{
		return "4.3.11";
	}
	
	
	public void dispose()
	{
		
	}

	
	//
	// VARIABLES
	
    public static final String TAG = "ChartboostController";

    private IExtensionContext   _extContext;
    
}
