/*
 * Shares content through the controller's share API without a dialog. args[0] is converted to a
 * ShareContent by FacebookAPIFREUtils.objectToShareContent, and share() reports success as a
 * boolean that is wrapped for ActionScript. The result is false when ctx.v is false or args[0] is
 * null.
 */
package com.elsarix.extension.facebookapi.functions.share;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.facebookapi.FacebookAPIContext;
import com.elsarix.extension.facebookapi.controller.share.ShareContent;
import com.elsarix.extension.facebookapi.utils.Errors;
import com.elsarix.extension.facebookapi.utils.FacebookAPIFREUtils;

public class ShareAPI_ShareFunction implements FREFunction
{

    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject returnValue = null;
        
        try
        {
            FacebookAPIContext ctx = (FacebookAPIContext) context;
            boolean success = false;
            if (ctx.v)
            {
                if (args[0] != null)
                {
                    // The converter swallows its own errors, so a badly formed AS3 object still
                    // produces a ShareContent, possibly partly filled, that is passed to share().
                    ShareContent content = FacebookAPIFREUtils.objectToShareContent( args[0] );
                    
                    success = ctx.controller().shareAPI().share( content );
                }                
            }    
            // An exception, including an empty args array, skips this line and null is returned
            // instead of false.
            returnValue = FREObject.newObject( success );
        }
        catch (Exception e) 
        {
            Errors.handleException( e );
        }
        
        return returnValue;
    }
    
}
