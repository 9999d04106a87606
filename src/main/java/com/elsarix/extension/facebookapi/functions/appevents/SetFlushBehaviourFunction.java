/*
 * Native function that hands a flush behaviour string to the controller's app events and returns
 * its boolean result to ActionScript.
 */
package com.elsarix.extension.facebookapi.functions.appevents;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.facebookapi.FacebookAPIContext;
import com.elsarix.extension.facebookapi.utils.Errors;

public class SetFlushBehaviourFunction implements FREFunction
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
				// The string is passed through unchanged, so which values are valid is decided by
				// setFlushBehaviour; a false v returns false without reading it.
				String flushBehaviour = args[0].getAsString();
				result = aContext.controller().appEvents().setFlushBehaviour(flushBehaviour);				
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
