/*
 * Returns a fixed version string to ActionScript. If wrapping the string fails, the error goes to
 * Errors.handleException and the caller receives null.
 */
package com.elsarix.extension.ironsource.facebookaudience.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.ironsource.facebookaudience.utils.Errors;

public class VersionFunction
	implements FREFunction
{

	@Override
	public FREObject call( FREContext context,
						   FREObject[] args )
	{
		FREObject result = null;
		try
		{
			result = FREObject.newObject( "4.3.39" );
		}
		catch (Exception e)
		{
			Errors.handleException( context, e );
		}
		
		return result;
	}
	
	
}
