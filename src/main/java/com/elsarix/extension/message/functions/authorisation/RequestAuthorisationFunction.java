/*
 * Asks the SMS controller to request authorisation and returns its boolean reply to AIR. When c.v
 * is false no request is made and false is returned.
 */
package com.elsarix.extension.message.functions.authorisation;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.message.MessageContext;
import com.elsarix.extension.message.utils.Errors;

public class RequestAuthorisationFunction implements FREFunction
{
	@SuppressWarnings("unused")
	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{
		FREObject result = null;
		try
		{
			MessageContext c = (MessageContext) context;

			// Stays false when the c.v branch is skipped.
			boolean requested = false;
			if (c.v)
			{
				requested = c.smsController().requestAuthorisation( );
			}
			result = FREObject.newObject( requested );
		}
		catch ( Exception e )
		{
			Errors.handleException( e );
		}

		// Null, not false, when an exception was handled.
		return result;
	}


}
