package com.elsarix.extension.ironsource.facebookaudience.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.ironsource.facebookaudience.FacebookAudienceContext;

public class ImplementationFunction
	implements FREFunction
{

	@Override
	public FREObject call( FREContext context,
						   FREObject[] args )
	{
		// The arguments are ignored; this returns the constant declared on
		// FacebookAudienceContext.
		return FREObject.newObject( FacebookAudienceContext.IMPLEMENTATION );
	}
	
}
