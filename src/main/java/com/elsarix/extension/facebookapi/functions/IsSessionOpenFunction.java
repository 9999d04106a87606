package com.elsarix.extension.facebookapi.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.facebookapi.FacebookAPIContext;
import com.elsarix.extension.facebookapi.utils.Errors;

/**
 * Reports whether a session is open; false unless v is set, null on any exception.
 */
public class IsSessionOpenFunction implements FREFunction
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
				// args is never read; false covers both v unset and no open session.
				result = aContext.controller().isSessionOpen();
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
