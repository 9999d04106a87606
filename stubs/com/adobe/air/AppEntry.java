// Stand-in for the AIR runtime (host program, not served by any registry): the host activity that the
// extensions run in. It registers with AndroidActivityWrapper and forwards its results, states and
// configuration changes to the registered listeners. Like every activity of the app, it carries the Enhance
// lifecycle calls that the Enhance injector adds, so the Enhance core knows the foreground activity.
package com.adobe.air;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.sysafen.enhance.Enhance;

public class AppEntry extends Activity
{
	private final AndroidActivityWrapper _wrapper = AndroidActivityWrapper.GetAndroidActivityWrapper();

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		_wrapper.setActivity( this );
		Enhance.onActivityCreate( this, savedInstanceState );
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		Enhance.onActivityStart( this );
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
		Enhance.onActivityResume( this );
		_wrapper.onActivityStateChanged( AndroidActivityWrapper.ActivityState.RESUMED );
	}

	@Override
	protected void onPause()
	{
		Enhance.onActivityPause( this );
		_wrapper.onActivityStateChanged( AndroidActivityWrapper.ActivityState.PAUSED );
		super.onPause();
	}

	@Override
	protected void onStop()
	{
		_wrapper.onActivityStateChanged( AndroidActivityWrapper.ActivityState.STOPPED );
		super.onStop();
		Enhance.onActivityStop( this );
	}

	@Override
	protected void onDestroy()
	{
		Enhance.onActivityDestroy( this );
		_wrapper.onActivityStateChanged( AndroidActivityWrapper.ActivityState.DESTROYED );
		if (_wrapper.getActivity() == this) _wrapper.setActivity( null );
		super.onDestroy();
	}

	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		Enhance.onActivityResult( this, requestCode, resultCode, data );
		super.onActivityResult( requestCode, resultCode, data );
		_wrapper.onActivityResult( requestCode, resultCode, data );
	}

	@Override
	public void onBackPressed()
	{
		Enhance.onActivityBackPressed( this );
		super.onBackPressed();
	}

	@Override
	public void onConfigurationChanged( Configuration newConfig )
	{
		super.onConfigurationChanged( newConfig );
		_wrapper.onConfigurationChanged( newConfig );
	}
}
