package com.elsarix.extension.ironsource.facebookaudience.functions.adsettings;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.FREUtils;
import com.elsarix.extension.ironsource.facebookaudience.FacebookAudienceContext;
import com.elsarix.extension.ironsource.facebookaudience.utils.Errors;

/**
 * Arguments: the options (Array of String), the country and the state.
 */
public class SetDataProcessingOptionsFunction
	implements FREFunction
{

	/**
	 * Always returns null; any failure is only printed.
	 */
	@Override
	public FREObject call( FREContext context,
						   FREObject[] args )
	{
		try
		{
			FacebookAudienceContext ctx = (FacebookAudienceContext)context;
			// args[0] must be an FREArray, or the cast fails and the controller is never called.
			String[] options = FREUtils.GetObjectAsArrayOfStrings( (FREArray)args[0] );
			// Country and state are read as integers.
			ctx.controller().setDataProcessingOptions( options, args[1].getAsInt(), args[2].getAsInt() );
		}
		catch (Exception e)
		{
			Errors.handleException( context, e );
		}
		
		return null;
	}
	
}
