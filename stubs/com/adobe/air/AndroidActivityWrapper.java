// Stand-in for the AIR runtime (host program, not served by any registry): holds the host activity and the
// extensions' listeners, to which AppEntry forwards its results, states and configuration changes.
package com.adobe.air;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AndroidActivityWrapper
{
	public enum ActivityState { STARTED, RESTARTED, RESUMED, PAUSED, STOPPED, DESTROYED }

	private static final AndroidActivityWrapper INSTANCE = new AndroidActivityWrapper();

	private final List<ActivityResultCallback> _resultListeners = new CopyOnWriteArrayList<ActivityResultCallback>();
	private final List<StateChangeCallback> _stateListeners = new CopyOnWriteArrayList<StateChangeCallback>();
	private Activity _activity;

	public static AndroidActivityWrapper GetAndroidActivityWrapper()
	{
		return INSTANCE;
	}

	public Activity getActivity()
	{
		return _activity;
	}

	public void addActivityResultListener( ActivityResultCallback listener )		{ _resultListeners.add( listener ); }
	public void removeActivityResultListener( ActivityResultCallback listener )		{ _resultListeners.remove( listener ); }
	public void addActivityStateChangeListner( StateChangeCallback listener )		{ _stateListeners.add( listener ); }
	public void removeActivityStateChangeListner( StateChangeCallback listener )	{ _stateListeners.remove( listener ); }

	void setActivity( Activity activity )
	{
		_activity = activity;
	}

	void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		for (ActivityResultCallback listener : _resultListeners) listener.onActivityResult( requestCode, resultCode, data );
	}

	void onActivityStateChanged( ActivityState state )
	{
		for (StateChangeCallback listener : _stateListeners) listener.onActivityStateChanged( state );
	}

	void onConfigurationChanged( Configuration config )
	{
		for (StateChangeCallback listener : _stateListeners) listener.onConfigurationChanged( config );
	}
}
