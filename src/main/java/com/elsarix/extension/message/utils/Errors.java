/*
 * Funnels exceptions to one handler that prints the stack trace; the one-argument form supplies
 * the extension's shared context.
 */
package com.elsarix.extension.message.utils;

import com.adobe.fre.FREContext;
import com.elsarix.extension.message.MessageExtension;

public class Errors
{
	
	public static void handleException( Throwable e )
	{
		Errors.handleException(MessageExtension.context, e);
	}

	
	
	public static void handleException( FREContext context, Throwable e )
	{
		e.printStackTrace();
	}
	
	
}
