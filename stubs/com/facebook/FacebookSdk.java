// Stand-in for the Facebook SDK (sign-in and social service, not reachable here): the SDK's settings.
// It keeps the flags it is given; nothing here reaches the service.
package com.facebook;

import android.content.Context;

public final class FacebookSdk
{
	private static boolean _initialized;
	private static boolean _debugEnabled;
	private static boolean _autoLogAppEventsEnabled = true;
	private static boolean _autoInitEnabled = true;
	private static boolean _advertiserIDCollectionEnabled = true;

	public static void sdkInitialize( Context context )			{ _initialized = true; }
	public static boolean isInitialized()					{ return _initialized; }
	public static void setIsDebugEnabled( boolean enabled )			{ _debugEnabled = enabled; }
	public static void setAutoLogAppEventsEnabled( boolean enabled )		{ _autoLogAppEventsEnabled = enabled; }
	public static void setAutoInitEnabled( boolean enabled )			{ _autoInitEnabled = enabled; }
	public static void setAdvertiserIDCollectionEnabled( boolean enabled )	{ _advertiserIDCollectionEnabled = enabled; }
}
