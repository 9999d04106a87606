package com.elsarix.extension.ironsource.controller;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.IExtensionContext;
import com.ironsource.mediationsdk.IronSource;

public class IronSourceController  
		extends ActivityStateListener
{

	/**
	 * Constructor - stores the native extension context 
	 */
	public IronSourceController( IExtensionContext context )
	{

		_extContext = context;

	}


	/**
	 * Asks the ironSource SDK whether the placement (null for the default placement) has reached
	 * its rewarded video cap.
	 */
	public boolean isRewardedVideoCappedForPlacement( String placement )
	{
		return IronSource.isRewardedVideoPlacementCapped( placement );
	}
	
	
	public void dispose()
	{
		
	}

	
	//
	// VARIABLES
	
    private IExtensionContext   _extContext;
    
}
