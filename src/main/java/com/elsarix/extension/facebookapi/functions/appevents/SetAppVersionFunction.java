/*
 * Native function that passes an app version string from the first argument to the controller's
 * app events and returns the boolean it reports.
 */
package com.elsarix.extension.facebookapi.functions.appevents;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.facebookapi.FacebookAPIContext;
import com.elsarix.extension.facebookapi.utils.Errors;

public class SetAppVersionFunction implements FREFunction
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
				// A false v leaves result false without reading the argument; a null or missing
				// argument throws and the call returns null.
				String appVersion = args[0].getAsString();
				result = aContext.controller().appEvents().setAppVersion(appVersion);				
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
