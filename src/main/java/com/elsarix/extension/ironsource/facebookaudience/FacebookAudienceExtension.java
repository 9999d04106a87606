/*
 * Serves as the entry point the AIR runtime instantiates. createContext() stores each new
 * FacebookAudienceContext in the static field, overwriting the previous one; dispose() only drops
 * that static reference.
 */
package com.elsarix.extension.ironsource.facebookaudience;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class FacebookAudienceExtension
		implements FREExtension
{
	public static String ID = "com.elsarix.FacebookAudience";
	public static FacebookAudienceContext context;
	
	//
	// EXTENSION METHODS
	
	
	public FacebookAudienceExtension() 
	{
	}
	
	
	/**
	 * Creates this extensions context 
	 */
	@Override
	public FREContext createContext( String extId ) 
	{
		context = new FacebookAudienceContext();
		return context;
	}
	
	
	@Override
	public void dispose() 
	{
		 context = null;
	}

	
	@Override
	public void initialize() 
	{
	}

}
