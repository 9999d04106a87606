/*
 * Native function that converts its first argument into a GraphAPIRequest via FacebookAPIFREUtils
 * and runs it through the Graph API controller's makeRequest(), returning the resulting string to
 * ActionScript.
 */
package com.elsarix.extension.facebookapi.functions.graphapi;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.facebookapi.FacebookAPIContext;
import com.elsarix.extension.facebookapi.controller.graphapi.GraphAPIRequest;
import com.elsarix.extension.facebookapi.utils.Errors;
import com.elsarix.extension.facebookapi.utils.FacebookAPIFREUtils;

public class MakeRequestFunction  implements FREFunction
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
            // Defaults to an empty string, which is what the caller receives when fContext.v is
            // false.
            String result = "";
            if (fContext.v)
            {
            	GraphAPIRequest request = FacebookAPIFREUtils.objectToGraphAPIRequest( args[0] );
            	result = fContext.controller().graphAPI().makeRequest( request );
            }
            fresult = FREObject.newObject(result);
        }
        catch (Exception e)
        {
            // There is no inner catch, so a conversion or request failure yields null instead of
            // the empty string.
            Errors.handleException( e );
        }

        return fresult;
	}

}
