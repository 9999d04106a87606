package com.elsarix.extension.androidsupport.design;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;


public class DesignExtension implements FREExtension
{
	public	static String						ID			= "com.elsarix.androidsupport.Design";
	
	public	static DesignContext		context		= null;
	
	
	@Override
	public FREContext createContext(String type)
	{
		// Each call replaces the shared static context, so only the most recently created context
		// is reachable through this field.
		context = new DesignContext( );
		return context;
	}

	@Override
	public void dispose()
	{
		// Clears the static reference so the released context is not reached after disposal.
		context = null;
	}

	@Override
	public void initialize()
	{
	}

}
