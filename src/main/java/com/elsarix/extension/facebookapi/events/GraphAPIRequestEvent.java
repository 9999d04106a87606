package com.elsarix.extension.facebookapi.events;

import com.facebook.FacebookRequestError;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Data of the Graph API events, each naming the request (or batch) by its id: {"id": ...} for a
 * batch, {"id": ..., "data": ...} for a response, {"id": ..., "errorCode": ..., "errorMessage":
 * ...} for an error.
 */
public class GraphAPIRequestEvent
{
    public static String formatForEvent( String id )
    {
        return EventData.format( "id", id );
    }

    /**
     * The overloads keep data as a JSON object or array. Null data is written as JSON null.
     */
    public static String formatForEvent( String id, JSONObject data )
    {
        return EventData.format( "id", id, "data", data );
    }

    public static String formatForEvent( String id, JSONArray data )
    {
        return EventData.format( "id", id, "data", data );
    }

    public static String formatErrorForEvent( String id, FacebookRequestError error )
    {
        // A null error throws here, before EventData's try, so the exception reaches the caller.
        return EventData.format( "id", id, "errorCode", error.getErrorCode(), "errorMessage", error.getErrorMessage() );
    }
}
