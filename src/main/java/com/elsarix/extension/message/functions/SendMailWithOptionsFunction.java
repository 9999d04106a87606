/*
 * Collects the subject, the body, the to/cc/bcc strings, a list of attachment objects and two
 * flags, then passes them to the controller's sendMailWithOptions. Args 0 to 4 are strings. Arg 5
 * is an array of objects, each carrying nativePath, mimeType, filename and location. Args 6 and 7
 * are the isHTML and forceGMail flags. The controller's success flag comes back as a boolean
 * FREObject, or null when reading any top-level argument fails.
 */
package com.elsarix.extension.message.functions;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.message.MessageContext;
import com.elsarix.extension.message.mail.MessageAttachment;
import com.elsarix.extension.message.utils.Errors;

import java.util.ArrayList;

public class SendMailWithOptionsFunction implements FREFunction
{

    @Override
    public FREObject call(final FREContext context, FREObject[] args)
    {
        FREObject result;
        try
        {
            MessageContext ctx = (MessageContext) context;
            // Left false when ctx.v is false, so that case returns false, not null.
            boolean success = false;
            if (ctx.v)
            {
                String subject        = args[0].getAsString();
                String body           = args[1].getAsString();
                String toRecipientsStr = args[2].getAsString();
                String ccRecipientsStr = args[3].getAsString();
                String bccRecipientsStr = args[4].getAsString();

                ArrayList<MessageAttachment> attachments = new ArrayList<MessageAttachment>();

                FREArray collection = (FREArray) args[5];
                for (int i = 0; i < collection.getLength(); i++)
                {
                    // Each entry has its own try block, so an entry missing any of the four
                    // properties is reported and left out while the other entries are still sent.
                    try
                    {
                        FREObject o = collection.getObjectAt( i );
                        MessageAttachment attachment = new MessageAttachment();
                        attachment.nativePath = o.getProperty( "nativePath" ).getAsString();
                        attachment.mimeType   = o.getProperty( "mimeType" ).getAsString();
                        attachment.filename   = o.getProperty( "filename" ).getAsString();
                        attachment.location   = o.getProperty( "location" ).getAsString();
                        attachments.add( attachment );
                    }
                    catch (Exception e)
                    {
                        Errors.handleException( e );
                    }
                }

                // The flags are read after the attachments, so a bad flag argument fails the whole
                // call with null even when every attachment was read.
                boolean isHTML          = args[6].getAsBool();
                boolean forceGMail      = args[7].getAsBool();

                // Each recipient list is split on commas without trimming; an empty cc or bcc
                // string reaches the controller as a one-element array holding "".
                success = ctx.controller().sendMailWithOptions(
                        subject,
                        body,
                        toRecipientsStr.split(","),
                        ccRecipientsStr.split(","),
                        bccRecipientsStr.split(","),
                        attachments,
                        isHTML,
                        forceGMail
                );


            }
            result = FREObject.newObject( success );
        }
        catch (Exception e)
        {
            Errors.handleException(context, e);
            result = null;
        }
        return result;
    }

}
