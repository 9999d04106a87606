// Stand-in for the AIR runtime (host program, not served by any registry): the host activity that the
// extensions run in. It registers with AndroidActivityWrapper and forwards its results, states and
// configuration changes to the registered listeners.
package com.adobe.air;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

public class AppEntry extends Activity
{
	private final AndroidActivityWrapper _wrapper = AndroidActivityWrapper.GetAndroidActivityWrapper();

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		_wrapper.setActivity( this );
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		_wrapper.onActivityStateChanged( AndroidActivityWrapper.ActivityState.STARTED );
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
		_wrapper.onActivityStateChanged( AndroidActivityWrapper.ActivityState.RESTARTED );
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		_wrapper.onActivityStateChanged( AndroidActivityWrapper.ActivityState.RESUMED );
	}

	@Override
	protected void onPause()
	{
		_wrapper.onActivityStateChanged( AndroidActivityWrapper.ActivityState.PAUSED );
		super.onPause();
	}

	@Override
	protected void onStop()
	{
		_wrapper.onActivityStateChanged( AndroidActivityWrapper.ActivityState.STOPPED );
		super.onStop();
	}

	@Override
	protected void onDestroy()
	{
		_wrapper.onActivityStateChanged( AndroidActivityWrapper.ActivityState.DESTROYED );
		if (_wrapper.getActivity() == this) _wrapper.setActivity( null );
		super.onDestroy();
	}

	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		super.onActivityResult( requestCode, resultCode, data );
		_wrapper.onActivityResult( requestCode, resultCode, data );
	}

	@Override
	public void onConfigurationChanged( Configuration newConfig )
	{
		super.onConfigurationChanged( newConfig );
		_wrapper.onConfigurationChanged( newConfig );
	}
}
