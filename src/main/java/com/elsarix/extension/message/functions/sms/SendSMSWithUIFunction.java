/*
 * Reads the same three SMS properties as SendSMSFunction. It passes them with a boolean second
 * argument to the controller's sendSMSWithUI and returns that boolean, or false when c.v is false.
 */
package com.elsarix.extension.message.functions.sms;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.message.MessageContext;
import com.elsarix.extension.message.sms.SMS;
import com.elsarix.extension.message.utils.Errors;

public class SendSMSWithUIFunction implements FREFunction
{
	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{
		FREObject result = null;
		try
		{
			MessageContext c = (MessageContext) context;
			boolean success = false;
			if (c.v)
			{
				SMS sms = new SMS();
				sms.address = args[0].getProperty( "address" ).getAsString();
				sms.message = args[0].getProperty( "message" ).getAsString();
                // Each property must be readable as a string, or the exception handler makes the
                // call return null.
                sms.id = args[0].getProperty( "id" ).getAsString();

				// Read with getAsBool, so the second argument must be an AIR Boolean; its value is
				// forwarded unchanged.
				boolean sim = args[1].getAsBool();
				
				success = c.smsController().sendSMSWithUI( sms, sim );
			}
			result = FREObject.newObject( success );
		}
		catch ( Exception e )
		{
			Errors.handleException( context, e );
		}

		return result;
	}


}
