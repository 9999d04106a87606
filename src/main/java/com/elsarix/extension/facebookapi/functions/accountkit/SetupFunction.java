/*
 * Native function that configures the account kit with a response type string from the first
 * argument and returns the kit's boolean result.
 */
package com.elsarix.extension.facebookapi.functions.accountkit;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.facebookapi.FacebookAPIContext;
import com.elsarix.extension.facebookapi.utils.Errors;

public class SetupFunction implements FREFunction
{
	
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREObject returnValue = null;
		
		try
		{
			FacebookAPIContext aContext = (FacebookAPIContext)context;
	
			boolean validated = aContext.v;
			if (validated) {
				// Unlike the login functions there is no null check here, so a null argument
				// throws, is handed to Errors, and the call returns null.
				String responseType = args[0].getAsString();
				boolean result =  aContext.accountKit().setup(responseType);
				return FREObject.newObject(result);
			}
			
			returnValue = FREObject.newObject( false );
	
		} 
		catch( Exception e )
		{
			Errors.handleException( e );
		}
		
		return returnValue;
	}

}
