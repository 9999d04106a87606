/*
 * Converts data from the Facebook Android SDK into JSON or Bundle form. Flat JSON objects become
 * Bundles, and AccessToken and Profile objects become JSONObjects whose key names are chosen here.
 * Only non-null fields are copied, so an absent value shows up as a missing key rather than a null
 * entry.
 */
package com.elsarix.extension.facebookapi.utils;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.Profile;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class FacebookAPIJSONUtils 
{
    
    /**
     * Creates an Android bundle from the supplied JSONObject
     * 
     * @param json
     * @return
     * @throws Exception 
     */
    public static Bundle bundleFromJSONObject( JSONObject json ) throws Exception
    {
        Bundle bundle = new Bundle();
        
        Iterator<String> iter = json.keys();
        while (iter.hasNext()) 
        {
            String key =  iter.next();
            
            // Only String, Double, Float, Integer and Boolean values are copied, with Float
            // widened to a double. Long, arrays, nested objects and JSONObject.NULL are skipped,
            // and nested structure is not followed.
            Object value = json.get( key );
            if (value instanceof String)
            {
                bundle.putString( key, (String) value );
            }
            else if (value instanceof Double)
            {
                bundle.putDouble( key, (Double) value );
            }
            else if (value instanceof Float)
            {
                bundle.putDouble( key, (Float) value );
            }
            else if (value instanceof Integer)
            {
                bundle.putInt( key, (Integer) value );
            }
            else if (value instanceof Boolean)
            {
                bundle.putBoolean( key, (Boolean) value );
            }
        }        
        
        return bundle;
    }
    
    
    /**
     * Creates a JSONObject from the access token
     * 
     * @param accessToken
     * @return
     * @throws Exception 
     */
    public static JSONObject accessTokenToJSONObject( AccessToken accessToken ) throws Exception
    {
        JSONObject json = new JSONObject();
        
        // A null token gives an empty JSONObject rather than an exception.
        if (accessToken != null)
        {
            if (accessToken.getToken() != null)
                json.put( "token", accessToken.getToken() );
            
            if (accessToken.getExpires() != null)
                json.put( "expirationTimestamp", accessToken.getExpires().getTime() );
            
            if (accessToken.getUserId() != null)
                json.put( "userId", accessToken.getUserId() );
            
            if (accessToken.getApplicationId() != null)
                json.put( "applicationId", accessToken.getApplicationId() );
            
            if (accessToken.getPermissions() != null)
            {
                JSONArray permissionsJSON = new JSONArray();
                // Each permission set is copied into a JSON array in the set's iteration order,
                // and an empty set still writes an empty array.
                for (String permission : accessToken.getPermissions()) 
                    permissionsJSON.put( permission );
                json.put( "permissions", permissionsJSON );
            }
            
            if (accessToken.getDeclinedPermissions() != null)
            {
                JSONArray declinedPermissionsJSON = new JSONArray();
                for (String declinedPermission : accessToken.getDeclinedPermissions())
                    declinedPermissionsJSON.put( declinedPermission );
                json.put( "declinedPermissions", declinedPermissionsJSON );
            }
        }
        
        return json;
    }

    
    /**
     * Constructs a JSONObject from a Facebook Profile object
     * 
     * @param profile
     * @return 
     */
    public static JSONObject profileToJSONObject( Profile profile ) throws Exception
    {
        JSONObject profileJSON = new JSONObject();
        
        // profile must not be null: unlike accessTokenToJSONObject, this method calls it at once
        // and throws a NullPointerException for null.
        if (profile.getId() != null)
            profileJSON.put( "id", profile.getId() );
        
        if (profile.getFirstName() != null)
            profileJSON.put( "firstName", profile.getFirstName() );
        
        if (profile.getMiddleName() != null)
            profileJSON.put( "middleName", profile.getMiddleName() );
        
        if (profile.getLastName() != null)
            profileJSON.put( "lastName", profile.getLastName() );
        
        if (profile.getName() != null)
            profileJSON.put( "name", profile.getName() );
        
        if (profile.getLinkUri() != null)
            profileJSON.put( "linkUrl", profile.getLinkUri().toString() );
        
        try
        {
            // Requests a 256 by 256 picture URL. A failure from that call or from toString only
            // leaves out pictureUrl and keeps the other fields.
            profileJSON.put( "pictureUrl", profile.getProfilePictureUri( 256, 256 ).toString() );
        }
        catch (Exception e)
        {
        }
        
        return profileJSON;
    }


}
