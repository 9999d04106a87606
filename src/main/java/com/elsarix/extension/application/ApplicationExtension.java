package com.elsarix.extension.application;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class ApplicationExtension
		implements FREExtension
{
	public static String ID = "com.elsarix.Application";
	/**
	 * This field is static so that Errors can reach it. It holds the most recently created context
	 * and is null after dispose.
	 */
	public static ApplicationContext context;
	
	//
	// EXTENSION METHODS
	
	
	public ApplicationExtension() 
	{
	}
	
	
	/**
	 * Creates this extensions context 
	 */
	@Override
	public FREContext createContext( String extId ) 
	{
		context = new ApplicationContext();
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
