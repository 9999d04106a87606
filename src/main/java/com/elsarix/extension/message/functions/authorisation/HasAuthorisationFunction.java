/*
 * Reports whether the SMS controller holds authorisation as an AIR boolean, answering false
 * without asking the controller when c.v is false.
 */
package com.elsarix.extension.message.functions.authorisation;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.message.MessageContext;
import com.elsarix.extension.message.utils.Errors;

public class HasAuthorisationFunction implements FREFunction
{
	@SuppressWarnings("unused")
	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{
		FREObject result = null;
		try
		{
			MessageContext c = (MessageContext) context;

			// False is the answer whenever the controller is not consulted.
			boolean hasAuth = false;
			if (c.v)
			{
				hasAuth = c.smsController().hasAuthorisation( );
			}
			result = FREObject.newObject( hasAuth );
		}
		catch ( Exception e )
		{
			Errors.handleException( e );
		}

		// Null signals a caught exception rather than a false answer.
		return result;
	}


}
