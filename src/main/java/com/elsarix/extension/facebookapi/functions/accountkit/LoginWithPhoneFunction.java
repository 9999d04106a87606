/*
 * Native function that starts a phone login through the account kit from two ActionScript
 * arguments and returns the kit's boolean result.
 */
package com.elsarix.extension.facebookapi.functions.accountkit;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.facebookapi.FacebookAPIContext;
import com.elsarix.extension.facebookapi.utils.Errors;

public class LoginWithPhoneFunction implements FREFunction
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
				// Arguments arrive as country code then phone number, and either may be null.
				String countryCode = args[0] == null ? null : args[0].getAsString();
				String phoneNumber = args[1] == null ? null : args[1].getAsString();
				// The kit method takes them the other way round, phone number first, so keep this
				// ordering in step if either side changes.
				boolean result =  aContext.accountKit().loginWithPhone(phoneNumber, countryCode);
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
