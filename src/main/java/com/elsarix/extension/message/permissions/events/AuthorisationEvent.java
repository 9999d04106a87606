/*
 * Names the authorisation change event and builds its payload, a JSON object whose "status" key
 * holds the given string, e.g. {"status":"denied"}.
 */
package com.elsarix.extension.message.permissions.events;

import org.json.JSONObject;

public class AuthorisationEvent
{
    public static final String      CHANGED = "authorisation:changed";

    public static String formatForEvent( String status )
    {
        try
        {
            JSONObject root = new JSONObject();

            root.put( "status", status );

            return root.toString();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Empty object when building fails.
        return "{}";
    }
}
