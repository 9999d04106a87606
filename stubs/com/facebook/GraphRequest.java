// Stand-in for the Facebook SDK (sign-in and social service, not reachable here): a Graph API request.
// The service can't be reached, so executeAsync() completes on the main looper with an error response.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class GraphRequest
{
	public interface Callback
	{
		void onCompleted( GraphResponse response );
	}

	private final String _graphPath;
	private final HttpMethod _httpMethod;
	private Callback _callback;

	/**
	 * Drops the token and parameters, which the SDK sends with the request.
	 */
	public GraphRequest( AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod )
	{
		_graphPath = graphPath;
		_httpMethod = httpMethod;
	}

	public void setCallback( Callback callback )
	{
		_callback = callback;
	}

	public void executeAsync()
	{
		new Handler( Looper.getMainLooper() ).post( this::complete );
	}

	/** Hands the callback, if any, the error response of a request that found no connection. */
	void complete()
	{
		if (_callback != null)
			_callback.onCompleted( new GraphResponse( new FacebookRequestError( -1, "no connection: " + _httpMethod + " " + _graphPath ) ) );
	}
}
