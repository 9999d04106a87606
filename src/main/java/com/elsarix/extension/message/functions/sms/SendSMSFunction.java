/*
 * Builds an SMS from the first argument's address, message and id properties and sends it through
 * the controller on the subscription id given as the second argument. It returns the controller's
 * boolean result, or false when c.v is false.
 */
package com.elsarix.extension.message.functions.sms;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.message.MessageContext;
import com.elsarix.extension.message.sms.SMS;
import com.elsarix.extension.message.utils.Errors;

public class SendSMSFunction implements FREFunction
{
	@SuppressWarnings("unused")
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
				// The first argument must carry all three properties as strings. With fewer than
				// two arguments, the array access throws and the call returns null after
				// handleException.
				sms.address = args[0].getProperty( "address" ).getAsString();
				sms.message = args[0].getProperty( "message" ).getAsString();
				sms.id = args[0].getProperty( "id" ).getAsString();

				// The second argument is read as an int and passed to sendSMS as the subscription
				// to send on.
				int subscriptionId = args[1].getAsInt();
				
				success = c.smsController().sendSMS( sms, subscriptionId );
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
