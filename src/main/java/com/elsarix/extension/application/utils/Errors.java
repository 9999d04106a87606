package com.elsarix.extension.application.utils;

import com.adobe.fre.FREContext;
import com.elsarix.extension.application.ApplicationExtension;

public class Errors
{
	
	public static void handleException( Throwable e )
	{
		Errors.handleException( ApplicationExtension.context, e );
	}

	
	/**
	 * The context is not used. Every exception is only printed to standard error.
	 */
	public static void handleException( FREContext context, Throwable e )
	{
		e.printStackTrace();
	}
	
}
