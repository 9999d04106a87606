/*
 * Native function that turns the first argument's requests array into GraphAPIRequest objects and
 * sends them together through the Graph API controller's makeRequestBatch(), returning the string
 * it produces.
 */
package com.elsarix.extension.facebookapi.functions.graphapi;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.facebookapi.FacebookAPIContext;
import com.elsarix.extension.facebookapi.controller.graphapi.GraphAPIRequest;
import com.elsarix.extension.facebookapi.utils.Errors;
import com.elsarix.extension.facebookapi.utils.FacebookAPIFREUtils;

import java.util.ArrayList;

public class MakeRequestBatchFunction  implements FREFunction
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
            // Starts as an empty string, so a false fContext.v returns "" rather than null.
            String result = "";
            if (fContext.v)
            {
            	ArrayList<GraphAPIRequest> requests = new ArrayList<GraphAPIRequest>();
            	FREArray requestArray = (FREArray)args[0].getProperty( "requests" );
            	// Elements are converted in index order, so list position matches array position;
            	// an empty array yields an empty list, which is still passed on.
            	for (long i = 0; i < requestArray.getLength(); i++)
            	{
            		requests.add( FacebookAPIFREUtils.objectToGraphAPIRequest( requestArray.getObjectAt( i ) ) );
            	}
            	result = fContext.controller().graphAPI().makeRequestBatch( requests );
            }
            fresult = FREObject.newObject(result);
        }
        catch (Exception e)
        {
            // Any failure, such as a missing requests property or an element that cannot be
            // converted, leaves fresult null; because the batch is sent only after the loop ends,
            // a failing element means no batch is sent.
            Errors.handleException( e );
        }

        return fresult;
	}

}
