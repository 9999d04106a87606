package com.elsarix.extension.androidsupport.recyclerviewv7.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.VDK;
import com.elsarix.extension.androidsupport.recyclerviewv7.RecyclerViewV7Context;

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
			// A bad argument or failed check leaves valid false, so the function still returns a
			// boolean.
			valid = VDK.v( context.getActivity(), vdkReference, lenID );
		}
		catch (Exception e) { }
		
		try {
			// A wrapping failure leaves obj null, yet the context flag below is set anyway.
			obj = FREObject.newObject( valid );
		}
		catch (Exception e) { }
		
		((RecyclerViewV7Context)context).v = valid;
		return obj;
	}

}
