package com.elsarix.extension.ironsource;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class IronSourceExtension
		implements FREExtension
{
	public static String ID = "com.elsarix.IronSource";
	public static IronSourceContext context;
	
	//
	// EXTENSION METHODS
	
	
	public IronSourceExtension() 
	{
	}
	
	
	/**
	 * Creates this extensions context 
	 */
	@Override
	public FREContext createContext( String extId ) 
	{
		// This holds only the most recent context; each call replaces the previous one.
		context = new IronSourceContext();
		return context;
	}
	
	
	@Override
	public void dispose() 
	{
		 // After this, code that reads the static context gets null.
		 context = null;
	}

	
	@Override
	public void initialize() 
	{
	}

}
