package com.elsarix.extension.facebookapi.functions;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.FREUtils;
import com.elsarix.extension.facebookapi.FacebookAPIContext;
import com.elsarix.extension.facebookapi.utils.Errors;

/**
 * Opens a session (logs in) with the permissions, read flag and login behaviour from the
 * arguments; false unless v is set, null on any exception.
 */
public class CreateSessionFunction implements FREFunction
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
				// args[0] must be an ActionScript array; any other value fails the cast and the
				// call returns null instead of false.
				String[] permissions = FREUtils.GetObjectAsArrayOfStrings( (FREArray)args[0] );
				boolean readPermissions = args[1].getAsBool();
				String loginBehaviour = args[2].getAsString();
				// Arguments are handed on in the order permissions, read flag, login behaviour,
				// with no checks here.
				result = aContext.controller().createSession( permissions, readPermissions, loginBehaviour );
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
