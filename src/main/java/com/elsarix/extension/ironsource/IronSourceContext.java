package com.elsarix.extension.ironsource;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.elsarix.extension.ironsource.controller.IronSourceController;
import com.elsarix.extension.ironsource.functions.IsRewardedVideoCappedForPlacementFunction;

import java.util.HashMap;
import java.util.Map;

public class IronSourceContext
		extends FREContext
{

	@Override
	public void dispose()
	{
		_controller = null;
	}


	@Override
	public Map<String, FREFunction> getFunctions()
	{
		Map<String, FREFunction> functions = new HashMap<String, FREFunction>();

		// This key is the name the AS3 side calls; a name that isn't registered here cannot be
		// called.
		functions.put( "isRewardedVideoCappedForPlacement",		new IsRewardedVideoCappedForPlacementFunction() );

		return functions;
	}


	public IronSourceController controller()
	{
		// The controller is created on first use and then reused. After dispose() the next call
		// creates a new one.
		if (_controller == null)
		{
			_controller = new IronSourceController();
		}
		return _controller;
	}
	
	
	///////////////////////////////////////////////////////////////////////////////////////
	// VARIABLES
	
	private IronSourceController  	_controller		= null;
	
}
