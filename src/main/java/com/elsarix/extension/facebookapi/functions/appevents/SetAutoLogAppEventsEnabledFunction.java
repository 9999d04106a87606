/*
 * Native function that enables or disables automatic app event logging in the controller's app
 * events from its boolean argument.
 */
package com.elsarix.extension.facebookapi.functions.appevents;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.facebookapi.FacebookAPIContext;
import com.elsarix.extension.facebookapi.utils.Errors;

public class SetAutoLogAppEventsEnabledFunction implements FREFunction
{
	
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		try
		{
			FacebookAPIContext aContext = (FacebookAPIContext)context;
	
			if (aContext.v) {
				// getAsBool yields a primitive that is boxed here; a null argument throws before
				// the controller is reached, and every path returns null.
				Boolean enabled = args[0].getAsBool();
				aContext.controller().appEvents().setAutoLogAppEventsEnabled(enabled);				
			}
			
		} 
		catch( Exception e )
		{
			Errors.handleException( e );
		}
		
		return null;
	}

}
