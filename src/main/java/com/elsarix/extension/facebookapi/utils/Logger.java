package com.elsarix.extension.facebookapi.utils;

import android.util.Log;

public class Logger
{
	
	/**
	 * Logs the text formatted with the arguments; with no arguments, or when the text can't be
	 * formatted (a stray %, a null text), the text is logged as it is.
	 */
	public static void d( String tag, String format, Object... args )
	{
		String message = format;
		// A null args array, from an explicit null, also skips formatting.
		if (args != null && args.length > 0)
		{
			try
			{
				message = String.format( format, args );
			}
			catch (Exception e)
			{
			}
		}
		// String.valueOf logs a null text as the word "null".
		Log.d( tag, String.valueOf( message ) );
	}
	
	
}
