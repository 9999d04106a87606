package com.elsarix.extension.facebookapi.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.facebookapi.FacebookAPIContext;
import com.elsarix.extension.facebookapi.utils.Errors;

/**
 * Closes the session (logs out); false unless v is set, null on any exception.
 */
public class CloseSessionFunction implements FREFunction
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
				// A missing or non-Boolean args[0] throws in getAsBool, so the call returns null
				// rather than false.
				boolean clearToken = args[0].getAsBool();
				result = aContext.controller().closeSession( clearToken );
			}
			// False covers both v being unset and a false reply from the controller.
			returnValue = FREObject.newObject( result );
		}	
		catch( Exception e )
		{
			Errors.handleException( e );
		}
		
		return returnValue;
	}
	
}
