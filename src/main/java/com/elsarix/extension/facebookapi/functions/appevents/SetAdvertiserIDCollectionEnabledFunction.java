/*
 * Native function that switches advertiser ID collection in the controller's app events on or off
 * from a boolean argument.
 */
package com.elsarix.extension.facebookapi.functions.appevents;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.facebookapi.FacebookAPIContext;
import com.elsarix.extension.facebookapi.utils.Errors;

public class SetAdvertiserIDCollectionEnabledFunction implements FREFunction
{
	
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		try
		{
			FacebookAPIContext aContext = (FacebookAPIContext)context;
	
			if (aContext.v) {
				Boolean enabled = args[0].getAsBool();
				aContext.controller().appEvents().setAdvertiserIDCollectionEnabled(enabled);				
			}
			
		} 
		catch( Exception e )
		{
			Errors.handleException( e );
		}
		
		// Returns null on every path, so ActionScript gets no confirmation; with v false the
		// setting is left unchanged.
		return null;
	}

}
