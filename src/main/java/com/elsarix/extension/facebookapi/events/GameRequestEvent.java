package com.elsarix.extension.facebookapi.events;

import org.json.JSONArray;

import java.util.List;

/**
 * Data of the game request events: {"requestId": ..., "recipients": [...]} when completed,
 * {"errorCode": ..., "errorMessage": ...} on error.
 */
public class GameRequestEvent
{
    public static String formatForEvent( String requestId, List<String> recipients )
    {
        // Null recipients become JSON null, while an empty list becomes [].
        return EventData.format( "requestId", requestId, "recipients", recipients == null ? null : new JSONArray( recipients ) );
    }

    public static String formatErrorForEvent( int code, String message )
    {
        return ShareDialogEvent.formatErrorForEvent( code, message );
    }
}
