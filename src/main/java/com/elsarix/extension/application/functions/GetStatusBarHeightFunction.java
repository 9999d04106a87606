package com.elsarix.extension.application.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.application.ApplicationContext;
import com.elsarix.extension.application.utils.Errors;

public class GetStatusBarHeightFunction implements FREFunction
{

	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREObject  result = null;
		
		try 
		{
			ApplicationContext ctx = ((ApplicationContext)context);
			
			int height = 0;
			// When the v flag is unset the height is reported as 0 rather than queried from the
			// controller.
			if (ctx.v)
			{
				height = ctx.controller().getStatusBarHeight();
			}
			result = FREObject.newObject( height );
		} 
		catch (Exception e)
		{
			// Errors are handed to the error handler and the caller receives null instead of a
			// number.
			Errors.handleException( context, e );
		}
		
		return result;
	}

	
	
}
