/*
 * Opens the share dialog. args[0] is converted by FacebookAPIFREUtils.objectToShareContent into a
 * ShareContent, the controller's share dialog shows it, and the boolean result is wrapped for
 * ActionScript. The result is false when ctx.v is false or args[0] is null.
 */
package com.elsarix.extension.facebookapi.functions.share;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.facebookapi.FacebookAPIContext;
import com.elsarix.extension.facebookapi.controller.share.ShareContent;
import com.elsarix.extension.facebookapi.utils.Errors;
import com.elsarix.extension.facebookapi.utils.FacebookAPIFREUtils;

public class ShareDialog_ShowFunction implements FREFunction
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
                    // Conversion errors are caught inside objectToShareContent, so show() may
                    // receive a ShareContent whose fields are only partly filled.
                    ShareContent content = FacebookAPIFREUtils.objectToShareContent( args[0] );
                    
                    success = ctx.controller().shareDialog().show( content );
                }                
            }    
            // Skipped on any exception, so the AS3 side receives null rather than false when
            // something fails.
            returnValue = FREObject.newObject( success );
        }
        catch (Exception e) 
        {
            Errors.handleException( e );
        }
        
        return returnValue;
    }
    
}
