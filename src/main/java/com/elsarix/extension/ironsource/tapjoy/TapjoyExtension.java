/*
 * Serves as the entry point the AIR runtime instantiates. Each createContext() call replaces the
 * static context with a new TapjoyContext; dispose() clears the reference without disposing the
 * context.
 */
package com.elsarix.extension.ironsource.tapjoy;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class TapjoyExtension
		implements FREExtension
{
	public static String ID = "com.elsarix.Tapjoy";
	public static TapjoyContext context;
	
	//
	// EXTENSION METHODS
	
	
	public TapjoyExtension() 
	{
	}
	
	
	/**
	 * Creates this extensions context 
	 */
	@Override
	public FREContext createContext( String extId ) 
	{
		context = new TapjoyContext();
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
