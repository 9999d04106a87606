package com.elsarix.extension.facebookapi.events;

/**
 * Data of the share dialog events: {"postId": ...} when completed, {"errorCode": ...,
 * "errorMessage": ...} on error.
 */
public class ShareDialogEvent
{
    /**
     * MessageDialogEvent and ShareAPIEvent inherit this, so all three completed events share the
     * postId key.
     */
    public static String formatForEvent( String postId )
    {
        return EventData.format( "postId", postId );
    }

    public static String formatErrorForEvent( int code, String message )
    {
        return EventData.format( "errorCode", code, "errorMessage", message );
    }
}
