package com.elsarix.extension.ironsource.tapjoy.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.ironsource.tapjoy.TapjoyContext;

/**
 * Returns TapjoyContext.VERSION and ignores its arguments.
 */
public class VersionFunction
	implements FREFunction
{

	@Override
	public FREObject call( FREContext context,
						   FREObject[] args )
	{
		return FREObject.newObject( TapjoyContext.VERSION );
	}
	
}
