/*
 * Opens the message dialog from ActionScript. args[0] is turned into a ShareContent by
 * FacebookAPIFREUtils.objectToShareContent and passed to the controller's message dialog. Its
 * boolean result goes back wrapped in an FREObject, and it is false when ctx.v is false or args[0]
 * is null.
 */
package com.elsarix.extension.facebookapi.functions.share;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.facebookapi.FacebookAPIContext;
import com.elsarix.extension.facebookapi.controller.share.ShareContent;
import com.elsarix.extension.facebookapi.utils.Errors;
import com.elsarix.extension.facebookapi.utils.FacebookAPIFREUtils;

public class MessageDialog_ShowFunction implements FREFunction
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
                    // objectToShareContent catches its own errors and still returns a
                    // ShareContent, possibly with default fields, so even malformed input reaches
                    // show().
                    ShareContent content = FacebookAPIFREUtils.objectToShareContent( args[0] );
                    
                    success = ctx.controller().messageDialog().show( content );
                }                
            }    
            // An exception anywhere above skips this line, leaving null as the value returned to
            // ActionScript.
            returnValue = FREObject.newObject( success );
        }
        catch (Exception e) 
        {
            Errors.handleException( e );
        }
        
        return returnValue;
    }
    
}
