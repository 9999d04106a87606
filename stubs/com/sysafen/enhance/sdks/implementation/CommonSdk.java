// Stand-in for the Enhance SDK (ad and billing service): the base of the plug-ins that the Enhance core loads. The
// core forwards the activity lifecycle to them (no-ops here unless a plug-in overrides them); logging goes to
// Android's log; meta-data comes from the core.
package com.sysafen.enhance.sdks.implementation;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.sysafen.enhance.Enhance;

public abstract class CommonSdk
{
	public abstract boolean isConfigured();

	public abstract String getSdkName();

	public abstract String getSdkVersion();

	public abstract String getSdkId();

	/** The app's meta-data value as text, or null. */
	public static String getStringMetadata( String key )
	{
		return Enhance.getStringMetadata( key );
	}

	/** True when the app's meta-data value is a boolean true or the text "true"; absent is false. */
	public static boolean getBooleanMetadata( String key )
	{
		return "true".equals( Enhance.getStringMetadata( key ) );
	}

	protected void logDebug( String message )
	{
		Log.d( "Enhance/" + getSdkId(), message );
	}

	protected void logError( String message, Throwable error )
	{
		Log.e( "Enhance/" + getSdkId(), message, error );
	}

	protected void logVersionError( String message, Throwable error )
	{
		Log.e( "Enhance/" + getSdkId(), "version: " + message, error );
	}

	public void activityOnCreate( Activity activity, Bundle savedInstanceState )
	{
	}

	public void activityOnStart( Activity activity )
	{
	}

	public void activityOnStop( Activity activity )
	{
	}

	public void activityOnPause( Activity activity )
	{
	}

	public void activityOnResume( Activity activity )
	{
	}

	public void activityOnDestroy( Activity activity )
	{
	}

	public void activityOnBackPressed( Activity activity )
	{
	}

	public void setValue( String key, String value )
	{
	}
}
