// Stand-in for the Presage SDK (ad service): the SDK's entry point. start() only marks it started; no ad is ever
// available and no EULA is found; talkToService hands the bundle to the PresageService stand-in.
package io.presage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class Presage
{
	private static Presage _instance;

	private Context _context;
	private boolean _started;

	public static synchronized Presage getInstance()
	{
		if (_instance == null) _instance = new Presage();
		return _instance;
	}

	public void setContext( Context context )
	{
		_context = context.getApplicationContext();
	}

	public void start()
	{
		_started = true;
		Log.i( "Presage", "started" );
	}

	public void start( String apiKey )
	{
		start();
	}

	public void start( String apiKey, Context context )
	{
		setContext( context );
		start();
	}

	public void load( IADHandler handler )
	{
		notAvailable( handler );
	}

	public void load( int count, IADHandler handler )
	{
		notAvailable( handler );
	}

	public void show( IADHandler handler )
	{
		notAvailable( handler );
	}

	public void adToServe( IADHandler handler )
	{
		notAvailable( handler );
	}

	public boolean canShow()
	{
		return false;
	}

	public void launchWithEula( final IEulaHandler handler )
	{
		new Handler( Looper.getMainLooper() ).post( () -> handler.onEulaNotFound() );
	}

	public void talkToService( Bundle bundle )
	{
		_context.startService( new Intent( _context, PresageService.class ).putExtras( bundle ) );
	}

	/**
	 * Always posts onAdNotAvailable on the main thread, where the Presage SDK would request or
	 * show an ad.
	 */
	private static void notAvailable( final IADHandler handler )
	{
		new Handler( Looper.getMainLooper() ).post( () -> handler.onAdNotAvailable() );
	}
}
