/*
 * Describes one Graph API call and receives its result. GraphAPIController reads path, method,
 * params, fields and image to build the call, and registers this object as its callback.
 * onCompleted turns the response into an error or complete event, tagged with identifier and sent
 * through the context given by setContext, then drops that context.
 */
package com.elsarix.extension.facebookapi.controller.graphapi;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.elsarix.core.utils.DebugUtil;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.facebookapi.events.GraphAPIRequestEvent;
import com.elsarix.extension.facebookapi.utils.Logger;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

public class GraphAPIRequest
        implements GraphRequest.Callback
{

    public static final String TAG = GraphAPIRequest.class.getSimpleName();

    ///////////////////////////////////////////////////////////
    // VARIABLES
    //

    public String path = "";
    /**
     * Read by the controller's getHttpMethod, which recognises only "GET", "POST" and "DELETE"
     * exactly; any other value is sent as GET.
     */
    public String method = "GET";
    public Bundle params;
    public Bitmap image = null;
    public String[] fields;
    /**
     * Overwritten by the controller before the call starts, so any value set by the caller is
     * replaced.
     */
    public String identifier = "";
    private IExtensionContext _extContext;


    @Override
    public String toString()
    {
        return String.format( "REQUEST %s [%s]: %s", this.path, this.method, DebugUtil.bundleToString( this.params ) );
    }

    public void setContext( IExtensionContext context )
    {
        _extContext = context;
    }


    ///////////////////////////////////////////////////////////
    // COMPLETION HANDLER
    //

    @Override
    public void onCompleted( GraphResponse response )
    {
        Logger.d( TAG, "onCompleted(): %s", identifier );

        // A context that was never set or was already cleared means the response is only logged,
        // not reported.
        if (_extContext != null)
        {
            // The error is checked first, so a response with an error is reported only as an
            // error. A response with no error and neither a JSON object nor a JSON array
            // dispatches no event.
            if (response.getError() != null)
            {
                _extContext.dispatchEvent( "facebookapi:graphapirequest:error",
                                           GraphAPIRequestEvent.formatErrorForEvent( identifier, response.getError() ) );
            }
            else
            if (response.getJSONObject() != null)
            {
                _extContext.dispatchEvent( "facebookapi:graphapirequest:complete",
                                           GraphAPIRequestEvent.formatForEvent( identifier, response.getJSONObject() ) );
            }
            else
            if (response.getJSONArray() != null)
            {
                _extContext.dispatchEvent( "facebookapi:graphapirequest:complete",
                                           GraphAPIRequestEvent.formatForEvent( identifier, response.getJSONArray() ) );
            }
        }

        // Clearing the context after the first completion means any later call of this callback
        // dispatches nothing.
        cleanup();
    }


    private void cleanup()
    {
        _extContext = null;
    }

}
