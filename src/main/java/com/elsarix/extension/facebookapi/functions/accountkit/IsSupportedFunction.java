/*
 * Native function that reports the account kit's isSupported answer to ActionScript as a boolean
 * FREObject.
 */
package com.elsarix.extension.facebookapi.functions.accountkit;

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
	
			// A false v skips the kit and yields false, so false can mean either unsupported or
			// not validated; an exception yields null after Errors handles it.
			boolean validated = aContext.v;
			if (validated) {
				boolean result =  aContext.accountKit().isSupported();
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
