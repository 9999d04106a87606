package com.elsarix.extension.ironsource.facebookaudience.utils;

import com.adobe.fre.FREContext;

public class Errors
{
	
	/**
	 * Only prints the stack trace; the context is not used and nothing reaches the caller.
	 */
	public static void handleException( FREContext context, Throwable e )
	{
		e.printStackTrace();
	}
	
}
