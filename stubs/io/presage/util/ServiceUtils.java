// Stand-in for the Presage SDK (ad service): its service helpers. Preparing a restart only logs.
package io.presage.util;

import android.content.Context;
import android.util.Log;

public class ServiceUtils
{
	public static void prepareRestart( Context context )
	{
		Log.i( "ServiceUtils", "prepareRestart" );
	}
}
