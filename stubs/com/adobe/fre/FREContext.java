// Stand-in for the AIR runtime (host program, not served by any registry): an extension context.
// Status events are posted to the main looper and handed to the runtime's listener (the example host, or a test).
package com.adobe.fre;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.adobe.air.AndroidActivityWrapper;

import java.util.Map;

public abstract class FREContext
{
	/** Where the runtime delivers status events to the script side. */
	public interface StatusEventListener
	{
		void onStatusEvent( FREContext context, String code, String level );
	}

	public static StatusEventListener statusEventListener;

	public abstract Map<String, FREFunction> getFunctions();

	public abstract void dispose();

	public Activity getActivity()
	{
		return AndroidActivityWrapper.GetAndroidActivityWrapper().getActivity();
	}

	public void dispatchStatusEventAsync( final String code, final String level )
	{
		new Handler( Looper.getMainLooper() ).post( () -> {
			StatusEventListener listener = statusEventListener;
			if (listener != null) listener.onStatusEvent( FREContext.this, code, level );
			else Log.i( "FREContext", "status event " + code + " " + level );
		} );
	}
}
