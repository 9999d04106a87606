/*
 * Native function that sets the user ID on the controller's app events from a string argument and
 * returns the boolean it reports.
 */
package com.elsarix.extension.facebookapi.functions.appevents;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.facebookapi.FacebookAPIContext;
import com.elsarix.extension.facebookapi.utils.Errors;

public class SetUserIDFunction implements FREFunction
{
	
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREObject returnValue = null;
		
		try
		{
			FacebookAPIContext aContext = (FacebookAPIContext)context;	
			
			boolean result = false;
			// false is returned when v is false; an exception, such as from a null argument, is
			// handled by Errors and null is returned.
			if (aContext.v) {
				String userID = args[0].getAsString();
				result = aContext.controller().appEvents().setUserID(userID);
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
