/*
 * Native function that asks the controller's app events to clear the user ID and returns the
 * boolean result it reports.
 */
package com.elsarix.extension.facebookapi.functions.appevents;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.facebookapi.FacebookAPIContext;
import com.elsarix.extension.facebookapi.utils.Errors;

public class ClearUserIDFunction implements FREFunction
{
	
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREObject returnValue = null;
		
		try
		{
			FacebookAPIContext aContext = (FacebookAPIContext)context;	
			
			// Starts false so a false v still returns a boolean FREObject; only an exception
			// leaves the return value null.
			boolean result = false;
			if (aContext.v) {
				result = aContext.controller().appEvents().clearUserID();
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
