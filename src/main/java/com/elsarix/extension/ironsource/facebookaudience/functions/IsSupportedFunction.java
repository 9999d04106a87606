package com.elsarix.extension.ironsource.facebookaudience.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

/**
 * Always reports true; the arguments are ignored.
 */
public class IsSupportedFunction
	implements FREFunction
{

	@Override
	public FREObject call( FREContext context,
						   FREObject[] args )
	{
		return FREObject.newObject( true );
	}
	
}
