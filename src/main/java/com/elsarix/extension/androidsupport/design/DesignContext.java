package com.elsarix.extension.androidsupport.design;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.elsarix.extension.androidsupport.design.functions.VDKFunction;

import java.util.HashMap;
import java.util.Map;

public class DesignContext extends FREContext
{
	/** Set by the "vdk" function: whether a valid developer key was given. */
	public boolean v = false;


	/**
	 * A new map and new function objects are built on every call.
	 */
	@Override
	public Map<String, FREFunction> getFunctions()
	{
		Map<String, FREFunction> functions = new HashMap<String, FREFunction>();

		functions.put( "vdk", new VDKFunction() );

		return functions;
	}


	/**
	 * The context holds nothing, so dispose has nothing to release.
	 */
	@Override
	public void dispose()
	{
	}
}
