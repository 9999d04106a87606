/*
 * Sends a plain mail through the context's controller, built from a subject, a body and a
 * comma-separated recipient string, and returns the controller's success flag.
 */
package com.elsarix.extension.message.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.message.MessageContext;
import com.elsarix.extension.message.utils.Errors;

public class SendMailFunction implements FREFunction
{

    @Override
    public FREObject call(final FREContext context, FREObject[] args)
    {
        FREObject result;
        try
        {
            MessageContext ctx = (MessageContext) context;
            // Stays false when ctx.v is false, so the caller receives false rather than null in
            // that case.
            boolean success = false;
            if (ctx.v)
            {
                String subject = args[0].getAsString();
                String body = args[1].getAsString();
                String toRecipientsStr = args[2].getAsString();

                success = ctx.controller().sendMail( subject, body, toRecipientsStr.split(",") );
            }
            result = FREObject.newObject( success );
        }
        catch (Exception e)
        {
            // Any failure, including missing arguments, results in null.
            Errors.handleException(e);
            result = null;
        }
        return result;
    }

}
