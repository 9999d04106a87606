package com.elsarix.extension.message.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.message.MessageContext;
import com.elsarix.extension.message.utils.Errors;

/**
 * Returns the implementation name, MessageContext.IMPLEMENTATION.
 */
public class ImplementationFunction implements FREFunction
{

    @Override
    public FREObject call(FREContext context, FREObject[] args)
    {
        // Stays null if the value cannot be created, so the caller then receives null rather than
        // an error.
        FREObject result = null;
        try
        {
            result = FREObject.newObject( MessageContext.IMPLEMENTATION );
        }
        catch (Exception e)
        {
            Errors.handleException(context, e);
        }
        return result;
    }

}
