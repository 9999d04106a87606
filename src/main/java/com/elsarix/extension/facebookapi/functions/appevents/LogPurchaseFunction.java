/*
 * Native function that logs a purchase from a JSON string argument, extracting currency, amount
 * and a parameters Bundle and passing them to the controller's app events.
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

public class LogPurchaseFunction implements FREFunction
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
				// Expects a JSON object such as
				// {"currency":"USD","purchaseAmount":9.99,"parameters":{}}; any of the three keys
				// missing or of the wrong type makes org.json throw and the call returns null.
				JSONObject json = new JSONObject( params );

				String currency = json.getString("currency");
				double purchaseAmount = json.getDouble("purchaseAmount");
				Bundle parameters = FacebookAPIJSONUtils.bundleFromJSONObject(json.getJSONObject("parameters"));

				// The amount goes before the currency here, the reverse of the order they are
				// read.
				result = aContext.controller().appEvents().logPurchase(purchaseAmount, currency, parameters);				
			}
			returnValue = FREObject.newObject( result );
			
		} 
		catch( Exception e )
		{
			Errors.handleException( context, e );
		}
		
		return returnValue;
	}
	
}
