/*
 * Native function that asks the controller's app events to flush and reports true once that call
 * returns.
 */
package com.elsarix.extension.facebookapi.functions.appevents;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.facebookapi.FacebookAPIContext;
import com.elsarix.extension.facebookapi.utils.Errors;

public class FlushFunction implements FREFunction
{
	
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREObject returnValue = null;
		
		try
		{
			FacebookAPIContext aContext = (FacebookAPIContext)context;
	
			boolean result = false;
			
			if (aContext.v) {
				aContext.controller().appEvents().flush();
				// flush gives back nothing, so true only means it ran without throwing; a false v
				// returns false and an exception returns null.
				result = true;
			}
			returnValue = FREObject.newObject( result );
			
		} 
		catch( Exception e )
		{
			Errors.handleException( e );
		}
		
		return returnValue;
	}
	
}
