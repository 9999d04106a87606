package com.elsarix.extension.facebookapi.utils;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.Profile;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Helpers that convert JSON to Android bundles and Facebook SDK objects to JSON for passing back
 * to AS3.
 */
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
        // Only string, double, float, int and boolean values are copied; nested objects, arrays,
        // longs and null are skipped.
        Bundle bundle = new Bundle();
        
        Iterator<String> iter = json.keys();
        while (iter.hasNext()) 
        {
            String key =  iter.next();
            
            Object b = json.get( key );
            if (b instanceof String)
            {
                bundle.putString( key, (String) b );
            }
            else if (b instanceof Double)
            {
                bundle.putDouble( key, (Double) b );
            }
            else if (b instanceof Float)
            {
                // Floats are stored with putDouble, so callers read them back with getDouble.
                bundle.putDouble( key, (Float) b );
            }
            else if (b instanceof Integer)
            {
                bundle.putInt( key, (Integer) b );
            }
            else if (b instanceof Boolean)
            {
                bundle.putBoolean( key, (Boolean) b );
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
        // A null token gives an empty JSON object rather than null.
        JSONObject json = new JSONObject();
        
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
        // The profile must not be null; a null profile throws here, before anything is put into
        // the JSON.
        JSONObject profileJSON = new JSONObject();
        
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
            // The picture URL is requested at 256 by 256; any failure leaves the key out rather
            // than failing the whole profile.
            profileJSON.put( "pictureUrl", profile.getProfilePictureUri( 256, 256 ).toString() );
        }
        catch (Exception e)
        {
        }
        
        return profileJSON;
    }


}
