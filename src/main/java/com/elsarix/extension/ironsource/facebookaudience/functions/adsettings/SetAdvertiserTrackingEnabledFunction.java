package com.elsarix.extension.ironsource.facebookaudience.functions.adsettings;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.ironsource.facebookaudience.FacebookAudienceContext;
import com.elsarix.extension.ironsource.facebookaudience.utils.Errors;

/**
 * Sets advertiser tracking from the Boolean in args[0] and always returns null.
 */
public class SetAdvertiserTrackingEnabledFunction
	implements FREFunction
{

	@Override
	public FREObject call( FREContext context,
						   FREObject[] args )
	{
		// A missing argument or a context of another type is caught and only printed, so the
		// caller sees no error.
		try
		{
			FacebookAudienceContext ctx = (FacebookAudienceContext)context;
			ctx.controller().setAdvertiserTrackingEnabled( args[0].getAsBool() );
		}
		catch (Exception e)
		{
			Errors.handleException( context, e );
		}
		
		return null;
	}
	
}
