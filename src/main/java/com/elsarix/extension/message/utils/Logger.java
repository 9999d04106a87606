package com.elsarix.extension.message.utils;

import android.util.Log;

public class Logger
{

	/**
	 * Debug log line; the format is applied only when args are given, so text passed without args
	 * is logged as it is.
	 */
	public static void d( String tag, String format, Object... args )
	{
		// With no args, a '%' in the text is logged literally.
		Log.d( tag, args.length == 0 ? format : String.format( format, args ) );
	}


}
