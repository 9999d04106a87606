package com.elsarix.core;

import android.content.Intent;
import android.content.res.Configuration;

/**
 * Receives the host activity's results and lifecycle states, relayed by an extension context.
 * Every method does nothing; controllers override the ones they need.
 */
public class ActivityStateListener
{
	public void onActivityResult( int requestCode, int resultCode, Intent data ) { }

	public void onStart() { }

	/**
	 * In the platform lifecycle, onRestart comes before onStart only when a stopped activity
	 * returns, never on first start.
	 */
	public void onRestart() { }

	public void onResume() { }

	public void onPause() { }

	public void onStop() { }

	public void onDestroy() { }

	public void onConfigurationChanged( Configuration newConfig ) { }
}
