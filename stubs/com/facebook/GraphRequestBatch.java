// Stand-in for the Facebook SDK (sign-in and social service, not reachable here): a batch of Graph API requests.
// executeAsync() completes each request with an error response (no connection), then the batch.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class GraphRequestBatch
{
	public interface Callback
	{
		void onBatchCompleted( GraphRequestBatch batch );
	}

	private final List<GraphRequest> _requests = new ArrayList<GraphRequest>();
	private final List<Callback> _callbacks = new ArrayList<Callback>();

	public void add( GraphRequest request )
	{
		_requests.add( request );
	}

	public void addCallback( Callback callback )
	{
		_callbacks.add( callback );
	}

	public void executeAsync()
	{
		new Handler( Looper.getMainLooper() ).post( () -> {
			for (GraphRequest request : _requests) request.complete();
			for (Callback callback : _callbacks) callback.onBatchCompleted( this );
		} );
	}
}
