/*
 * Handles incoming app links for the extension. activateApp reads the activity's launch intent and
 * dispatches a facebookapi:applink event when it carries Facebook app link data. openReferer takes
 * the referer JSON from such a link and opens its URL with an ACTION_VIEW intent.
 * fetchDeferredAppLink asks the Facebook SDK for a link tied to the install and reports the answer
 * later as a facebookapi:applink:fetch:complete event. All of these rely on the shared extension
 * context for the activity and the event channel.
 */
package com.elsarix.extension.facebookapi.controller.appinvites;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import bolts.AppLinks;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.DebugUtil;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.facebookapi.events.AppLinkEvent;
import com.elsarix.extension.facebookapi.utils.Errors;
import com.elsarix.extension.facebookapi.utils.Logger;
import com.facebook.CallbackManager;
import com.facebook.applinks.AppLinkData;
import com.facebook.share.model.AppInviteContent;

import org.json.JSONObject;

public class AppInviteController extends ActivityStateListener
{
	
	public static final String TAG = "AppInviteController";
	
	
	
	public AppInviteController( IExtensionContext context, CallbackManager callbackManager )
	{
		super();
		_extContext = context;
		_callbackManager = callbackManager;
	}
	
	
	
	public void dispose()
	{
		_extContext = null;
		_callbackManager = null;
	}
	
	
	
	/**
	 * Can present an invite dialog?
	 * 
	 */
	public boolean canShow()
	{
		Logger.d( TAG, "canShow()" );
		
		return false;
	}
	
	

	/**
	 * Present the invite to the user 
	 * 
	 * @param content
	 * 
	 */
	public boolean show( AppInviteContent content )
	{
		Logger.d( TAG, "show()" );
		
		return false;
	}

	
	
	/**
	 * <p>Checks the launch intent for an app link and dispatches it as an event</p>
	 * 
	 */
	public void activateApp()
	{
		Logger.d( TAG, "activateApp()" );
		
		// Throwable is caught, so any failure while reading the intent is only printed and never
		// reaches the caller.
		try
		{
			Activity activity = _extContext.getActivity();
			Intent extrasIntent = activity.getIntent();
			// With no launch intent there is nothing to inspect, and no event is sent.
			if (extrasIntent != null)
			{
				Logger.d( TAG, "extras: %s", DebugUtil.bundleToString(extrasIntent.getExtras()) );
				
				// Process app links ourselves
				Uri targetUrl = AppLinks.getTargetUrlFromInboundIntent( activity, extrasIntent );
				if (targetUrl != null)
				{
					Logger.d( TAG, "App Link Target URL: %s", targetUrl.toString() );
				}
				
				// This raw bundle is used only for the debug log; the dispatched event is built
				// from the parsed AppLinkData below.
				Bundle applinkData = AppLinks.getAppLinkData( extrasIntent );
				Logger.d( TAG, "appLinkData: %s", DebugUtil.bundleToString(applinkData) );
				
				// Application Link event
				AppLinkData appLinkData = AppLinkData.createFromAlApplinkData( extrasIntent );
				// A null result means the intent held no app link data, and no event is
				// dispatched.
				if (appLinkData != null)
				{
					_extContext.dispatchEvent(
							"facebookapi:applink", 
							AppLinkEvent.formatForEvent( appLinkData ) );
				}
			}
		}
		catch (Throwable t) { t.printStackTrace(); }
	
	}
	
	
	
	/**
	 * Open the url for the sources app link 
	 * 
	 * @param referer
	 * 
	 */
	public boolean openReferer( JSONObject referer )
	{
		Logger.d( TAG, "openReferer()" );

		try
		{
			// referer_app_link object, we use its url
			if (referer.has( "referer_app_link" ))
			{
				JSONObject referer_app_link = referer.getJSONObject( "referer_app_link" ); 
				if (referer_app_link.has( "url" ))
				{
					// For a referer of {"referer_app_link":{"url":U}} this opens U in whichever
					// app handles it and returns true.
					Intent intent = new Intent( Intent.ACTION_VIEW, Uri.parse(referer_app_link.getString( "url" )) );
					_extContext.getActivity().startActivity( intent );
					return true;
				}
			}
		}
		catch (Exception e) 
		{ 
			Errors.handleException( e );
		}
		// Reached when either key is missing, or after a null referer, bad JSON or a failed
		// startActivity threw and was handled.
		return false;
		
	}
	
	
	/**
	 * 
	 * Fetch the App Links if the app has just been installed from a 
	 * Facebook advertisement
	 * 
	 */
	public boolean fetchDeferredAppLink()
	{
		Logger.d( TAG, "fetchDeferredAppLink()" );
		try
		{
			Context context = _extContext.getActivity().getApplicationContext();
			AppLinkData.fetchDeferredAppLinkData( 
					context, 
					new AppLinkData.CompletionHandler() 
					{
						@Override
						public void onDeferredAppLinkDataFetched( AppLinkData appLinkData )
						{
							Logger.d( TAG, "onDeferredAppLinkDataFetched( %s )", 
									appLinkData==null?"null":appLinkData.getTargetUri().toString() );
							// The event is sent even when appLinkData is null, so listeners hear
							// back when no deferred link exists.
							_extContext.dispatchEvent(
									"facebookapi:applink:fetch:complete", 
									AppLinkEvent.formatForEvent( appLinkData ) );
						}
					});
			// True only means the fetch was started; its result arrives later in the handler
			// above.
			return true;
		}
		catch (Exception e) { Errors.handleException(e); }
		return false;
	}
	
	
	
	/**
	 * dispose sets this to null; methods that reach it afterwards throw and end in their catch
	 * blocks.
	 */
	private IExtensionContext _extContext;
	private CallbackManager   _callbackManager;
	
	
}
