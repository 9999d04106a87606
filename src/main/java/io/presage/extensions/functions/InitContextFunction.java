/*
 * Sets up the shared Presage state: it stores the Presage singleton in the static field
 * PresageExtension.presage and gives it the calling activity's base context, where the other
 * functions read it.
 */
package io.presage.extensions.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import io.presage.Presage;
import io.presage.extensions.PresageExtension;
import io.presage.extensions.PresageExtensionContext;

public class InitContextFunction implements FREFunction {
	
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		PresageExtension.log("Function InitContext");
		try {
			// The cast fails for any other context type; the exception is logged and the call
			// still returns null.
			PresageExtensionContext pc = (PresageExtensionContext) context;
			PresageExtension.presage = Presage.getInstance();
			PresageExtension.presage.setContext(pc.getActivity().getBaseContext());
		} catch (Exception e) {
			Log.d("InitContextFunction", e.getMessage());
			e.printStackTrace();
		}
		return null;
	}

}
