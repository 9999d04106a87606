/*
 * Sends Graph API calls described by GraphAPIRequest objects, singly or as a batch, and returns a
 * generated identifier that the caller can match against later events. createRequest turns each
 * request's path, method, params, fields and optional image into a GraphRequest signed with the
 * current access token. The GraphAPIRequest itself is set as the callback, so each result reaches
 * the extension context through its own onCompleted. The controller's context is copied into every
 * request when it is sent, so requests made after dispose carry a null context. Exceptions while
 * building or starting a call go to Errors.handleException, and an empty identifier is returned.
 */
package com.elsarix.extension.facebookapi.controller.graphapi;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.facebookapi.events.GraphAPIRequestEvent;
import com.elsarix.extension.facebookapi.utils.Errors;
import com.elsarix.extension.facebookapi.utils.Logger;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestBatch;
import com.facebook.HttpMethod;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.UUID;

public class GraphAPIController
        extends ActivityStateListener
{
    public static final String TAG = GraphAPIController.class.getSimpleName();

    ///////////////////////////////////////////////////////////
    // CONSTRUCTOR
    //

    public GraphAPIController( IExtensionContext context, CallbackManager callbackManager )
    {
        _extContext = context;
        _callbackManager = callbackManager;
    }

    /**
     * Clears both references. Single requests already started keep the context they were given, so
     * their results are still dispatched.
     */
    public void dispose()
    {
        _extContext = null;
        _callbackManager = null;
    }


    ///////////////////////////////////////////////////////////
    // GRAPH REQUEST
    //

    public String makeRequest( GraphAPIRequest request )
    {
        Logger.d( TAG, "makeRequest( %s )", request.toString() );
        String id = "";
        try
        {
            // The identifier is assigned before the request is created and started, so it is
            // already in place when onCompleted reads it.
            request.identifier = UUID.randomUUID().toString();
            request.setContext( _extContext );
            GraphRequest graphRequest = createRequest( request );
            graphRequest.setCallback( request );
            graphRequest.executeAsync();
            // id is set only after executeAsync returns, so an exception at any earlier step
            // leaves the returned value as the empty string.
            id = request.identifier;
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }
        return id;
    }


    ///////////////////////////////////////////////////////////
    // GRAPH REQUEST BATCH
    //

    public String makeRequestBatch( ArrayList<GraphAPIRequest> requests )
    {
        Logger.d( TAG, "makeRequestBatch( [%d] )", requests.size() );
        String id = "";
        try
        {
            // One id is generated for the whole batch. The complete event for the batch carries
            // this plain id, while each request gets a suffixed id.
            id = UUID.randomUUID().toString();
            GraphRequestBatch batch = new GraphRequestBatch();
            for (int i = 0; i < requests.size(); i++)
            {
                GraphAPIRequest request = requests.get( i );
                GraphRequest graphRequest = createRequest( request );
                // The index is appended with no separator: for a batch id "x", the requests are
                // "x0", "x1", … "x10", so each request's own events can be told apart from the
                // batch's.
                request.identifier = id + Integer.toString( i );
                request.setContext( _extContext );
                graphRequest.setCallback( request );
                batch.add( graphRequest );
            }
            final String identifier = id;
            // Held like each request's own context, so a batch that completes after dispose
            // still reports.
            final IExtensionContext context = _extContext;
            batch.addCallback( new GraphRequestBatch.Callback() {
                @Override
                public void onBatchCompleted( GraphRequestBatch batch )
                {
                    Logger.d( TAG, "makeRequestBatch:onBatchCompleted" );
                    context.dispatchEvent( "facebookapi:graphapirequestbatch:complete",
                                               GraphAPIRequestEvent.formatForEvent( identifier ) );
                }
            } );

            batch.executeAsync();
        }
        catch (Exception e)
        {
            Errors.handleException( e );
            // Reset because id was already assigned at the start of the try block, so a failed
            // batch returns the same empty string as a failed makeRequest.
            id = "";
        }

        return id;
    }


    /**
     * Matches exactly and case-sensitively. null, lowercase values such as "post", and any other
     * string all fall back to GET.
     */
    private HttpMethod getHttpMethod( String method )
    {
        if ("GET".equals( method ))
        {
            return HttpMethod.GET;
        }
        else if ("POST".equals( method ))
        {
            return HttpMethod.POST;
        }
        else if ("DELETE".equals( method ))
        {
            return HttpMethod.DELETE;
        }
        return HttpMethod.GET;
    }

    /**
     * Changes the request's params in place. A null Bundle is replaced, fields {"id","name"}
     * become the parameter fields="id,name", and an image is compressed to JPEG at quality 100 and
     * stored as the bytes under "sourceImage". Null or empty fields add nothing.
     */
    private GraphRequest createRequest( GraphAPIRequest request )
    {
        if (request.params == null)
        {
            request.params = new Bundle();
        }
        if ((request.fields != null) && (request.fields.length > 0))
        {
            request.params.putString( "fields", TextUtils.join( ",", request.fields ) );
        }
        if (request.image != null)
        {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            request.image.compress( Bitmap.CompressFormat.JPEG, 100, stream );
            byte[] byteArray = stream.toByteArray();
            request.params.putByteArray( "sourceImage", byteArray );
        }

        // The access token is read when the request is built, not when it executes.
        return new GraphRequest( AccessToken.getCurrentAccessToken(),
                                 request.path,
                                 request.params,
                                 getHttpMethod( request.method ) );

    }


    ///////////////////////////////////////////////////////////
    // ACTIVITY LISTENER
    //

    public boolean isSupported()
    {
        // Reports support unconditionally, with no platform or SDK check.
        return true;
    }


    ///////////////////////////////////////////////////////////
    // VARIABLES
    //

    private IExtensionContext _extContext;
    private CallbackManager _callbackManager;

}
