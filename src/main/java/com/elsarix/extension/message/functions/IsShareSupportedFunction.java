/*
 * Asks the context's share controller whether sharing is supported and returns the answer as a
 * boolean FREObject.
 */
package com.elsarix.extension.message.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.message.MessageContext;
import com.elsarix.extension.message.utils.Errors;

public class IsShareSupportedFunction implements FREFunction
{
    @Override
    public FREObject call( final FREContext context, FREObject[] args)
    {
        FREObject result = null;
        try
        {
            // The cast throws if the context is not a MessageContext; the catch below reports that
            // failure.
            MessageContext ctx = (MessageContext) context;
            // When ctx.v is false, or any step throws, result stays null rather than false, so the
            // caller must allow for a missing value.
            if (ctx.v)
            {
                result = FREObject.newObject( ctx.shareController().isShareSupported() );
            }
        }
        catch (Exception e)
        {
            Errors.handleException(context, e);
        }

        return result;
    }

}
