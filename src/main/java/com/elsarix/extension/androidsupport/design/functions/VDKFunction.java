package com.elsarix.extension.androidsupport.design.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.VDK;
import com.elsarix.extension.androidsupport.design.DesignContext;

public class VDKFunction implements FREFunction
{
	public VDKFunction()
	{
		super();
	}

	
	
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREObject obj = null;
		Boolean valid = false;
		try
		{
			String vdkReference = args[0].getAsString();
			int lenID = args[1].getAsInt();
			// Any failure reading the arguments or checking leaves valid false, so the call always
			// answers with a boolean.
			valid = VDK.v( context.getActivity(), vdkReference, lenID );
		}
		catch (Exception e) { }
		
		try {
			// If wrapping fails, obj stays null, but the context flag below is still set.
			obj = FREObject.newObject( valid );
		}
		catch (Exception e) { }
		
		((DesignContext)context).v = valid;
		return obj;
	}

}
