// Stand-in for the Presage SDK (ad service): the 3.x interstitial ad unit. No ad is ever available.
package io.presage.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import io.presage.common.AdConfig;

public class PresageInterstitial
{
	private PresageInterstitialCallback _callback;

	public PresageInterstitial( Activity activity, AdConfig adConfig )
	{
	}

	public void setInterstitialCallback( PresageInterstitialCallback callback )
	{
		_callback = callback;
	}

	public void load()
	{
		notAvailable();
	}

	public boolean isLoaded()
	{
		return false;
	}

	public void show()
	{
		notAvailable();
	}

	private void notAvailable()
	{
		final PresageInterstitialCallback callback = _callback;
		if (callback != null) new Handler( Looper.getMainLooper() ).post( () -> callback.onAdNotAvailable() );
	}
}
