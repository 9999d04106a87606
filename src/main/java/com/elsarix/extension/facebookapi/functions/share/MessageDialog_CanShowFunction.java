/*
 * Answers an ActionScript question of whether the message dialog can show a content type. The
 * string in args[0] goes to the controller's message dialog, and the boolean it returns is sent
 * back as an FREObject. The result is false when ctx.v is false or args[0] is null.
 */
package com.elsarix.extension.facebookapi.functions.share;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.facebookapi.FacebookAPIContext;
import com.elsarix.extension.facebookapi.utils.Errors;

public class MessageDialog_CanShowFunction implements FREFunction
{

    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject returnValue = null;
        
        try
        {
            FacebookAPIContext ctx = (FacebookAPIContext) context;
            boolean canShow = false;
            if (ctx.v)
            {
                if (args[0] != null)
                {
                    String contentType = args[0].getAsString();
                    canShow = ctx.controller().messageDialog().canShow( contentType );
                }                
            }    
            // An empty args array or any other exception skips this line, so the caller gets null
            // rather than false.
            returnValue = FREObject.newObject( canShow );
        }
        catch (Exception e) 
        {
            Errors.handleException( e );
        }
        
        return returnValue;
    }
    
}
