package com.elsarix.extension.facebookapi.events;

import android.os.Bundle;

import com.facebook.applinks.AppLinkData;

import org.json.JSONObject;

/**
 * Data of the app link events: {"targetUrl": ..., "dataJSON": "..."}, where dataJSON is the
 * app-link data as JSON text (the script side hands it back to open the referer app link, from
 * its referer_app_link.url); "{}" when there is no app link.
 */
public class AppLinkEvent
{
    public static String formatForEvent( AppLinkData appLinkData )
    {
        if (appLinkData == null)
        {
            return "{}";
        }
        try
        {
            return EventData.format(
                    "targetUrl", appLinkData.getTargetUri() == null ? null : appLinkData.getTargetUri().toString(),
                    "dataJSON", bundleToJSONObject( appLinkData.getArgumentBundle() ).toString() );
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return "{}";
    }

    /**
     * Nested bundles, such as referer_app_link, become nested objects.
     */
    private static JSONObject bundleToJSONObject( Bundle bundle ) throws Exception
    {
        JSONObject json = new JSONObject();
        // A null argument bundle throws here. formatForEvent catches it and returns "{}".
        for (String key : bundle.keySet())
        {
            Object value = bundle.get( key );
            // A value that wrap cannot convert comes back null, and put with null leaves the key
            // out.
            json.put( key, value instanceof Bundle ? bundleToJSONObject( (Bundle) value ) : JSONObject.wrap( value ) );
        }
        return json;
    }
}
