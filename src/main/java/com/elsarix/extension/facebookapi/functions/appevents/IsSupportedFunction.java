/*
 * Native function that returns the controller's app events isSupported answer to ActionScript as a
 * boolean.
 */
package com.elsarix.extension.facebookapi.functions.appevents;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.facebookapi.FacebookAPIContext;
import com.elsarix.extension.facebookapi.utils.Errors;

public class IsSupportedFunction implements FREFunction
{
	
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREObject returnValue = null;
		
		try
		{
			FacebookAPIContext aContext = (FacebookAPIContext)context;
			
			// Defaults to false so that a false v reads as unsupported; if the controller lookup
			// or the check throws, Errors handles it and null is returned.
			boolean result = false;
			if (aContext.v) {
				result = aContext.controller().appEvents().isSupported();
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
