package com.elsarix.extension.ironsource.facebookaudience.controller;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.IExtensionContext;
import com.facebook.ads.AdSettings;

/**
 * This forwards the Audience Network settings from AS3 to the SDK.
 */
public class FacebookAudienceController  
		extends ActivityStateListener
{

	/**
	 * Constructor - stores the native extension context 
	 */
	public FacebookAudienceController( IExtensionContext context )
	{

		_extContext = context;

	}


	/**
	 * Passes the data processing options (for example "LDU") with the country and state they
	 * apply to (0 and 0 let the Audience Network find them) to the Audience Network SDK.
	 */
	public void setDataProcessingOptions( String[] options, int country, int state )
	{
		// The options array is passed as is; an empty array sends no option.
		AdSettings.setDataProcessingOptions( options, country, state );
	}


	/**
	 * The Audience Network SDK for Android has no advertiser tracking setting (it is an iOS one),
	 * so the flag is only recorded.
	 */
	public void setAdvertiserTrackingEnabled( boolean enabled )
	{
		_advertiserTrackingEnabled = enabled;
	}


	/**
	 * There is nothing to release here; the settings stay with the SDK.
	 */
	public void dispose()
	{
		
	}

	
	//
	// VARIABLES
	
    private IExtensionContext   _extContext;
    /**
     * This stays false until setAdvertiserTrackingEnabled is called.
     */
    private boolean             _advertiserTrackingEnabled	= false;
    
}
