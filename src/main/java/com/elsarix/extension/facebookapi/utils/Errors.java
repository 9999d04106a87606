package com.elsarix.extension.facebookapi.utils;

import com.adobe.fre.FREContext;
import com.elsarix.extension.facebookapi.FacebookAPIExtension;

/**
 * Every handler here only logs, so callers never see a rethrown exception and return their own
 * default value instead.
 */
public class Errors
{
	
	public static void handleException( Throwable e )
	{
		// Delegates using the extension's shared context.
		Errors.handleException(FacebookAPIExtension.context, e);
	}

	
	
	public static void handleException( FREContext context, Throwable e )
	{
		// Failures are only printed; the context argument is not used.
		e.printStackTrace();
	}
	
	
}
