/*
 * Tells ActionScript whether rewarded video is capped for a placement by asking the
 * IronSourceContext controller. Any failure goes to Errors.handleException, and the result is
 * null.
 */
package com.elsarix.extension.ironsource.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.ironsource.IronSourceContext;
import com.elsarix.extension.ironsource.utils.Errors;

public class IsRewardedVideoCappedForPlacementFunction
	implements FREFunction
{
	
	@Override
	public FREObject call( FREContext context,
						   FREObject[] args )
	{
		FREObject result = null;
		
		try
		{
			IronSourceContext ctx = (IronSourceContext)context;
			// A null first argument is passed on as a null placement. An empty args array throws
			// and lands in the catch.
			String placement = args[0] == null ? null : args[0].getAsString();
			boolean capped = ctx.controller().isRewardedVideoCappedForPlacement(placement);

			result = FREObject.newObject( capped );
		}
		catch (Exception e)
		{
			Errors.handleException( context, e );
		}

		return result;
	}
	
}
