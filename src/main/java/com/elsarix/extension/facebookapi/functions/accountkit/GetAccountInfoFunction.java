/*
 * Bridges the account kit's getAccountInfo call to ActionScript as a native function and returns
 * its boolean result as an FREObject.
 */
package com.elsarix.extension.facebookapi.functions.accountkit;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.facebookapi.FacebookAPIContext;
import com.elsarix.extension.facebookapi.utils.Errors;

public class GetAccountInfoFunction implements FREFunction
{
	
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREObject returnValue = null;
		
		try
		{
			FacebookAPIContext aContext = (FacebookAPIContext)context;
	
			// When v is false the kit is never called and false is returned; any exception is
			// passed to Errors and the caller gets null.
			boolean validated = aContext.v;
			if (validated) {
				boolean result = aContext.accountKit().getAccountInfo();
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
