package com.elsarix.extension.facebookapi.events;

import org.json.JSONObject;

/**
 * Builds the JSON text that the events carry from name and value pairs; a null value is written as
 * null. On failure it falls back to an empty object, so callers always get valid JSON.
 */
class EventData
{
    static String format( Object... namesAndValues )
    {
        try
        {
            JSONObject root = new JSONObject();
            // Arguments alternate between name and value. An odd count or a non-String name throws
            // and turns the whole result into "{}". A repeated name keeps its last value.
            for (int i = 0; i < namesAndValues.length; i += 2)
            {
                Object value = namesAndValues[i + 1];
                root.put( (String) namesAndValues[i], value == null ? JSONObject.NULL : value );
            }
            return root.toString();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return "{}";
    }
}
