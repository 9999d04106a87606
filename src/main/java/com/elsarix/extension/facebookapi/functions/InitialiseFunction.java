package com.elsarix.extension.facebookapi.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.facebookapi.FacebookAPIContext;
import com.elsarix.extension.facebookapi.utils.Errors;

/**
 * Initialises the session part with the app id from the first argument, registering the login
 * callback; false unless v is set, null on any exception.
 */
public class InitialiseFunction implements FREFunction
{
	
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREObject returnValue = null;
		
		try
		{
			FacebookAPIContext aContext = (FacebookAPIContext)context;
			
			boolean result = false;
			if (aContext.v) {
				// args[0] is read only when v is set; with v set, a missing or non-string app id
				// throws and null is returned.
				String appId = args[0].getAsString();
				result = aContext.controller().initialise( appId );
			}
			returnValue = FREObject.newObject( result );
		}	
		catch( Exception e )
		{
			Errors.handleException( e );
		}
		
		return returnValue;
	}
	
}
