package com.elsarix.extension.application.functions;

import android.graphics.Color;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.application.ApplicationContext;
import com.elsarix.extension.application.utils.Errors;

public class SetStatusBarColourFunction implements FREFunction
{
	
	public SetStatusBarColourFunction( ) 
	{ 
		super(); 
	}

	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREObject result = null;
		boolean success = false;
		
		try
		{
			ApplicationContext ctx = ((ApplicationContext)context);
			if (ctx.v)
			{
				// Alpha bits are dropped here; transparency comes only from the separate alpha
				// argument. For example 0x80FF0000 becomes 0xFF0000, formatted as "#FF0000".
				int color = (args[0].getAsInt() & 0x00FFFFFF);
				String strColor = String.format( "#%06X", color );
				int statusColor = Color.parseColor( strColor );
				double alpha = args[1].getAsDouble();
				// Alpha is clamped to 0.0 through 1.0, so 1.7 becomes 1.0 and -0.2 becomes 0.0.
				if (alpha > 1.0) alpha = 1.0;
				if (alpha < 0.0) alpha = 0.0;
				success = ctx.controller().setStatusBarColour( statusColor, alpha );				
			}
			// Reports false without touching the status bar when the v flag is unset.
			result = FREObject.newObject( success );
		}
		catch (Exception e)
		{
			Errors.handleException( e );
		}
		
		return result;
	}
	
}
