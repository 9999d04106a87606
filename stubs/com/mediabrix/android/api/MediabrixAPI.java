// Stand-in for the Mediabrix SDK (ad service): initialize starts the service and reports onStarted; no ad is
// ever available, so load and show report onAdUnavailable. Reports arrive on the main looper.
package com.mediabrix.android.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class MediabrixAPI
{
	private static final String TAG = "MediabrixAPI";
	private static MediabrixAPI s_instance;

	private final Handler _handler = new Handler( Looper.getMainLooper() );
	private IAdEventsListener _listener;

	public static MediabrixAPI getInstance()
	{
		if (s_instance == null) s_instance = new MediabrixAPI();
		return s_instance;
	}

	public void initialize( Activity activity, String baseUrl, String appId, final IAdEventsListener listener )
	{
		Log.d( TAG, "initialize " + baseUrl + " " + appId );
		_listener = listener;
		_handler.post( () -> listener.onStarted( appId ) );
	}

	public void load( Activity activity, final String zone )
	{
		Log.d( TAG, "load " + zone );
		unavailable( zone );
	}

	public void show( Activity activity, final String zone )
	{
		Log.d( TAG, "show " + zone );
		unavailable( zone );
	}

	public void onPause( Activity activity )	{ Log.d( TAG, "onPause" ); }
	public void onResume( Activity activity )	{ Log.d( TAG, "onResume" ); }
	public void onDestroy( Activity activity )	{ Log.d( TAG, "onDestroy" ); }

	private void unavailable( final String zone )
	{
		final IAdEventsListener listener = _listener;
		if (listener != null) _handler.post( () -> listener.onAdUnavailable( zone ) );
	}
}
