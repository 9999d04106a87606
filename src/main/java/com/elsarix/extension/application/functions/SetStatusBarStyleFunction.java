package com.elsarix.extension.application.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.application.ApplicationContext;
import com.elsarix.extension.application.utils.Errors;

public class SetStatusBarStyleFunction implements FREFunction
{
	

	public SetStatusBarStyleFunction( ) 
	{ 
		super(); 
	}

	
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREObject  result = null;
		
		try 
		{
			ApplicationContext ctx = ((ApplicationContext)context);
			
			boolean success = false;
			// With the v flag unset the style is left alone and false is returned.
			if (ctx.v)
			{
				// The style number goes to the controller unchanged; no range check is made here.
				int style = args[0].getAsInt();
				success = ctx.controller().setStatusBarStyle( style );
			}
			result = FREObject.newObject( success );
		} 
		catch (Exception e)
		{
			Errors.handleException( context, e );
		}
		
		return result;
	}
	
	
	
}
