/*
 * Returns the SMS controller's authorisation status string to the AIR runtime, or "unknown" when
 * c.v is false. Any exception goes to Errors.handleException and the call then returns null.
 */
package com.elsarix.extension.message.functions.authorisation;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.message.MessageContext;
import com.elsarix.extension.message.utils.Errors;
import com.elsarix.extension.message.utils.Logger;

public class AuthorisationStatusFunction implements FREFunction
{
	@SuppressWarnings("unused")
	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{
		FREObject result = null;
		try
		{
			MessageContext c = (MessageContext) context;

			// Default sent back when the c.v branch is skipped, so the caller always gets a string
			// unless an exception occurs.
			String status = "unknown";
			if (c.v)
			{
				status = c.smsController().authorisationStatus();
				Logger.d( AuthorisationStatusFunction.class.getSimpleName(), "status=%s", status );
			}
			result = FREObject.newObject( status );
		}
		catch ( Exception e )
		{
			Errors.handleException( e );
		}

		// Null only when an exception was caught above.
		return result;
	}


}
