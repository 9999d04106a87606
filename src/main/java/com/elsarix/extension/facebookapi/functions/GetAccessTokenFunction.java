package com.elsarix.extension.facebookapi.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.facebookapi.FacebookAPIContext;
import com.elsarix.extension.facebookapi.utils.Errors;
import com.elsarix.extension.facebookapi.utils.FacebookAPIJSONUtils;
import com.facebook.AccessToken;

/**
 * Returns the current access token as JSON, as the session events carry it; null when there is
 * none, when v is not set, or on any exception.
 */
public class GetAccessTokenFunction implements FREFunction
{
	
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		// Null stands for no token, v unset and failure alike, so the caller cannot tell them
		// apart.
		FREObject returnValue = null;
		
		try
		{
			FacebookAPIContext aContext = (FacebookAPIContext)context;
			
			if (aContext.v) {
				AccessToken accessToken = aContext.controller().getAccessToken();
				if (accessToken != null) {
					// The token goes back as a JSON string, not an AS3 object, so the caller must
					// parse it before use.
					returnValue = FREObject.newObject( FacebookAPIJSONUtils.accessTokenToJSONObject( accessToken ).toString() );
				}
			}
		}	
		catch( Exception e )
		{
			Errors.handleException( e );
		}
		
		return returnValue;
	}
	
}
