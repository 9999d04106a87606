/*
 * Serves as the entry point the AIR runtime instantiates. Each createContext() call stores a new
 * ChartboostContext in the static field; dispose() clears that reference but does not dispose the
 * context.
 */
package com.elsarix.extension.ironsource.chartboost;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class ChartboostExtension
		implements FREExtension
{
	public static String ID = "com.elsarix.Chartboost";
	public static ChartboostContext context;
	
	//
	// EXTENSION METHODS
	
	
	public ChartboostExtension() 
	{
	}
	
	
	/**
	 * Creates this extensions context 
	 */
	@Override
	public FREContext createContext( String extId ) 
	{
		context = new ChartboostContext();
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
