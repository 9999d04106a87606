/*
 * Native function that reads a JSON string from the first argument's dataJSON property, parses it
 * with org.json and passes the resulting JSONObject to the app invite controller's openReferer().
 */
package com.elsarix.extension.facebookapi.functions.appinvites;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.facebookapi.FacebookAPIContext;
import com.elsarix.extension.facebookapi.utils.Errors;

import org.json.JSONObject;

public class AppLinks_OpenReferer  implements FREFunction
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
            if (fContext.v)
            {
                // A missing argument, a missing property or text that is not valid JSON throws and
                // ends in the catch below, leaving fresult null.
                String dataJSON = args[0].getProperty( "dataJSON" ).getAsString();
                JSONObject data = new JSONObject(dataJSON);
                fContext.controller().appInvite().openReferer( data );
            }
            // The return value is false whenever the body completes, whether or not openReferer()
            // was called.
            fresult = FREObject.newObject(false);
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }

        return fresult;
	}

}
