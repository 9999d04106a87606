// Stand-in for the Facebook SDK (sign-in and social service, not reachable here): the data of an app link that opened the app.
// An app link arrives only in the launch intent's "al_applink_data" extra; the deferred app link, which the
// service would look up, is always null.
package com.facebook.applinks;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class AppLinkData
{
	public interface CompletionHandler
	{
		void onDeferredAppLinkDataFetched( AppLinkData appLinkData );
	}

	private final Bundle _data;

	private AppLinkData( Bundle data )
	{
		_data = data;
	}

	public static AppLinkData createFromAlApplinkData( Intent intent )
	{
		Bundle data = intent.getBundleExtra( "al_applink_data" );
		return data == null ? null : new AppLinkData( data );
	}

	public static void fetchDeferredAppLinkData( Context context, CompletionHandler completionHandler )
	{
		// Answers on the main looper, where the SDK uses a background thread.
		new Handler( Looper.getMainLooper() ).post( () -> completionHandler.onDeferredAppLinkDataFetched( null ) );
	}

	public Uri getTargetUri()
	{
		String url = _data.getString( "target_url" );
		return url == null ? null : Uri.parse( url );
	}

	/** The app-link data as the intent carried it. */
	public Bundle getArgumentBundle()
	{
		return _data;
	}
}
