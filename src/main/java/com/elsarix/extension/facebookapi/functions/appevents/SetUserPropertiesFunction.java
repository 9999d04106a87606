/*
 * Native function that sets user properties on the controller's app events by reading a keys array
 * and a values array from one ActionScript object, building a Bundle from them and returning the
 * boolean reported.
 */
package com.elsarix.extension.facebookapi.functions.appevents;

import android.os.Bundle;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.facebookapi.FacebookAPIContext;
import com.elsarix.extension.facebookapi.utils.Errors;
import com.elsarix.extension.facebookapi.utils.FacebookAPIFREUtils;

public class SetUserPropertiesFunction implements FREFunction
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
				// args[0] must carry keys and values properties that are arrays; anything else
				// makes the FREArray cast throw, so Errors handles it and null is returned.
				Bundle bundle = FacebookAPIFREUtils.keyValueArraysToBundleOfStringOrDouble((FREArray)args[0].getProperty("keys"), (FREArray)args[0].getProperty("values"));
				result = aContext.controller().appEvents().setUserProperties(bundle);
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
