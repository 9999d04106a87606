/*
 * Bridges the AdToServe call to the Presage singleton. It stores the singleton in the shared
 * static field, binds it to the calling activity's base context, then asks it for an ad to serve.
 * The call returns null to the caller.
 */
package io.presage.extensions.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import io.presage.Presage;
import io.presage.extensions.PresageADHandler;
import io.presage.extensions.PresageExtension;
import io.presage.extensions.PresageExtensionContext;

public class AdToServeFunction implements FREFunction {
	
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		PresageExtension.log("Function AdToServe");
		try {
			PresageExtensionContext pc = (PresageExtensionContext) context;
			PresageExtension.presage = Presage.getInstance();
			PresageExtension.presage.setContext(pc.getActivity().getBaseContext());
		} catch (Exception e) {
			Log.d("InitContextFunction", e.getMessage());
			e.printStackTrace();
		}
		try {
			// This runs even if the setup above failed, using whatever the static field then
			// holds; any exception is logged and swallowed.
			PresageExtension.presage.adToServe(new PresageADHandler());
		} catch (Exception e) {
			Log.d("AdToServeFunction", e.getMessage());
			e.printStackTrace();
		}
		return null;
	}

}
