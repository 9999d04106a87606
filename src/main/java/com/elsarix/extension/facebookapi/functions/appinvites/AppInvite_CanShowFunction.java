/*
 * Native function that hands the app invite controller's canShow() answer back to ActionScript as
 * a boolean; the args array is never read.
 */
package com.elsarix.extension.facebookapi.functions.appinvites;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.facebookapi.FacebookAPIContext;
import com.elsarix.extension.facebookapi.utils.Errors;

public class AppInvite_CanShowFunction  implements FREFunction
{
    /* (non-Javadoc)
     * @see com.adobe.fre.FREFunction#call(com.adobe.fre.FREContext, com.adobe.fre.FREObject[])
     */
	@Override
	public FREObject call(
			FREContext context,
			FREObject[] args)
	{
        FREObject fresult = null;

        try
        {
            FacebookAPIContext fContext = (FacebookAPIContext)context;
            boolean result = false;
            // When fContext.v is false the controller is not queried at all, and false is
            // returned.
            if (fContext.v)
            {
                result = fContext.controller().appInvite().canShow();
            }
            fresult = FREObject.newObject(result);
        }
        catch (Exception e)
        {
            // If the cast or the controller call throws, fresult stays null, so the caller
            // receives null rather than a boolean.
            Errors.handleException( e );
        }

        return fresult;
	}

}
