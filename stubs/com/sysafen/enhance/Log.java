// Stand-in for the Enhance SDK (ad and billing service): its log helper, here Android's log.
package com.sysafen.enhance;

public class Log
{
	public static void d( String tag, String msg )
	{
		android.util.Log.d( tag, msg );
	}
}
