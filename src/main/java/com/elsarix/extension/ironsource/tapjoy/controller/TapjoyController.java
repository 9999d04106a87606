package com.elsarix.extension.ironsource.tapjoy.controller;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.IExtensionContext;

/**
 * Keeps the context only; dispose() releases nothing, and the field stays set.
 */
public class TapjoyController  
		extends ActivityStateListener
{

	/**
	 * Constructor - stores the native extension context 
	 */
	public TapjoyController( IExtensionContext context )
	{

		_extContext = context;

	}

	public void dispose()
	{
		
	}

	
	//
	// VARIABLES
	
    private IExtensionContext   _extContext;
    
}
