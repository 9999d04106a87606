/*
 * Native function that logs one app event from a JSON string argument, splitting it into an event
 * name, a value and a parameters Bundle for the controller's app events.
 */
package com.elsarix.extension.facebookapi.functions.appevents;

import android.os.Bundle;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.facebookapi.FacebookAPIContext;
import com.elsarix.extension.facebookapi.utils.Errors;
import com.elsarix.extension.facebookapi.utils.FacebookAPIJSONUtils;

import org.json.JSONObject;

public class LogEventFunction implements FREFunction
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
				String params = args[0].getAsString();
				// The string must be a JSON object such as
				// {"eventName":"level_up","valueToSum":2.5,"parameters":{}}; a missing or mistyped
				// key makes org.json throw, so nothing is logged.
				JSONObject json = new JSONObject( params );

				String eventName = json.getString("eventName");
				double valueToSum = json.getDouble("valueToSum");
				Bundle parameters = FacebookAPIJSONUtils.bundleFromJSONObject(json.getJSONObject("parameters"));

				result = aContext.controller().appEvents().logEvent(eventName, valueToSum, parameters);				
			}
			returnValue = FREObject.newObject( result );
			
		} 
		catch( Exception e )
		{
			// Errors also receives the context on this path.
			Errors.handleException( context, e );
		}
		
		return returnValue;
	}
	
}
