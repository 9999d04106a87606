package com.elsarix.extension.facebookapi.events;

import com.elsarix.extension.facebookapi.utils.FacebookAPIJSONUtils;
import com.facebook.AccessToken;
import com.facebook.Profile;

/**
 * Data of the session events: {"accessToken": {...}, "profile": {...} or null}, or {"errorCode":
 * ..., "errorMessage": ...} on error.
 */
public class FacebookAPISessionEvent
{
    public static String formatForSessionEvent( AccessToken accessToken, Profile profile )
    {
        try
        {
            // A missing profile is written as JSON null instead of being left out.
            return EventData.format(
                    "accessToken", FacebookAPIJSONUtils.accessTokenToJSONObject( accessToken ),
                    "profile", profile == null ? null : FacebookAPIJSONUtils.profileToJSONObject( profile ) );
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return "{}";
    }

    /**
     * This uses the share dialog error format, so session errors carry the same errorCode and
     * errorMessage keys.
     */
    public static String formatForSessionErrorEvent( int code, String message )
    {
        return ShareDialogEvent.formatErrorForEvent( code, message );
    }
}
