package com.elsarix.extension.androidsupport.recyclerviewv7;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;


public class RecyclerViewV7Extension implements FREExtension
{
	public	static String						ID			= "com.elsarix.androidsupport.RecyclerViewV7";
	
	public	static RecyclerViewV7Context		context		= null;
	
	
	@Override
	public FREContext createContext(String type)
	{
		// Each call replaces the shared static context; only the newest one stays reachable here.
		context = new RecyclerViewV7Context( );
		return context;
	}

	@Override
	public void dispose()
	{
		// Drops the static reference so the disposed context is no longer reached through this
		// class.
		context = null;
	}

	@Override
	public void initialize()
	{
	}

}
