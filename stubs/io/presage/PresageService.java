// Stand-in for the Presage SDK (ad service): the SDK's background service. It logs the bundle it is sent and stops.
package io.presage;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class PresageService extends Service
{
	@Override
	public int onStartCommand( Intent intent, int flags, int startId )
	{
		Log.i( "PresageService", "received " + (intent == null ? null : intent.getExtras()) );
		stopSelf( startId );
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind( Intent intent )
	{
		return null;
	}
}
