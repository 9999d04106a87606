/*
 * Native function that asks the app invite controller to fetch a deferred app link and returns the
 * boolean it reports; the args array is never read.
 */
package com.elsarix.extension.facebookapi.functions.appinvites;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.facebookapi.FacebookAPIContext;
import com.elsarix.extension.facebookapi.utils.Errors;

public class AppLinks_FetchDeferredAppLink  implements FREFunction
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
            // With fContext.v false nothing is fetched and false is returned.
            if (fContext.v)
            {
                result = fContext.controller().appInvite().fetchDeferredAppLink();
            }
            fresult = FREObject.newObject(result);
        }
        catch (Exception e)
        {
            // An exception leaves fresult null, so the caller gets null instead of a boolean.
            Errors.handleException( e );
        }

        return fresult;
	}

}
