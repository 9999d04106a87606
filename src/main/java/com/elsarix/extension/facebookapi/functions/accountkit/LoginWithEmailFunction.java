/*
 * Native function that starts an email login through the account kit, taking the address from the
 * first argument and returning the kit's boolean result.
 */
package com.elsarix.extension.facebookapi.functions.accountkit;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.facebookapi.FacebookAPIContext;
import com.elsarix.extension.facebookapi.utils.Errors;

public class LoginWithEmailFunction implements FREFunction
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
				// A null first argument becomes a null email rather than an error; an empty args
				// array throws, which is caught and ends in null.
				String email = args[0] == null ? null : args[0].getAsString();
				boolean result =  aContext.accountKit().loginWithEmail(email);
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
