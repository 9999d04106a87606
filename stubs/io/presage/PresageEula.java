// Stand-in for the Presage SDK (ad service): the 3.x EULA screen. No EULA is ever found.
package io.presage;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class PresageEula
{
	private IEulaHandler _handler;

	public PresageEula( Activity activity )
	{
	}

	public void setIEulaHandler( IEulaHandler handler )
	{
		_handler = handler;
	}

	public void launchWithEula()
	{
		final IEulaHandler handler = _handler;
		if (handler != null) new Handler( Looper.getMainLooper() ).post( () -> handler.onEulaNotFound() );
	}
}
