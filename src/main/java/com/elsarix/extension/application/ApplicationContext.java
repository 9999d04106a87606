package com.elsarix.extension.application;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.elsarix.extension.application.functions.GetStatusBarHeightFunction;
import com.elsarix.extension.application.functions.SetStatusBarColourFunction;
import com.elsarix.extension.application.functions.SetStatusBarStyleFunction;

import java.util.HashMap;
import java.util.Map;

public class ApplicationContext
		extends FREContext
{
	/** Whether a valid developer key was given; the functions answer "not licensed" while it is false. */
	public boolean v = false;


	@Override
	public void dispose()
	{
		// The controller holds only this context, so dropping it is enough. A later controller()
		// call builds a new one.
		_controller = null;
	}


	@Override
	public Map<String, FREFunction> getFunctions()
	{
		Map<String, FREFunction> functions = new HashMap<String, FREFunction>();

		// These keys are the names the script side calls, so renaming one breaks its callers.
		functions.put( "getStatusBarHeight",		new GetStatusBarHeightFunction() );
		functions.put( "setStatusBarColour",		new SetStatusBarColourFunction() );
		functions.put( "setStatusBarStyle",			new SetStatusBarStyleFunction() );

		return functions;
	}


	/**
	 * The controller is created on first use and kept until dispose.
	 */
	public ApplicationController controller()
	{
		if (_controller == null)
		{
			_controller = new ApplicationController( this );
		}
		return _controller;
	}


	private ApplicationController	_controller		= null;

}
