package com.elsarix.extension.pushnotifications;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a notification's extras into the payload string that the app's launch activity receives.
 */
public class PushNotificationsData
{
	/**
	 * The extras as a JSON object string, each key with its value (text, number, boolean, or a
	 * list/array as a JSON array); "{}" when there are none.
	 */
	@SuppressWarnings( "deprecation" )
	public static String bundleToPayload( Bundle extras )
	{
		JSONObject payload = new JSONObject();
		if( extras != null )
		{
			for( String key : extras.keySet() )
			{
				try
				{
					// A value JSONObject.wrap cannot convert comes back null, and put with a null
					// value removes the key, so such extras are left out.
					payload.put( key, JSONObject.wrap( extras.get( key ) ) );
				}
				catch( JSONException e )
				{
					// a NaN or infinite number has no JSON form; that key is left out
				}
			}
		}
		return payload.toString();
	}
}
