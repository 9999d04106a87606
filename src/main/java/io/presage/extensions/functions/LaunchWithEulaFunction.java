/*
 * Passes the LaunchWithEula call to the Presage singleton with a new PresageEulaHandler. Before
 * that it stores the singleton in the shared static field and binds it to the calling activity's
 * base context. Errors in either step are logged, not thrown, and null is returned.
 */
package io.presage.extensions.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import io.presage.Presage;
import io.presage.extensions.PresageEulaHandler;
import io.presage.extensions.PresageExtension;
import io.presage.extensions.PresageExtensionContext;

public class LaunchWithEulaFunction implements FREFunction {
	
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		PresageExtension.log("Function LaunchWithEula");
		try {
			PresageExtensionContext pc = (PresageExtensionContext) context;
			PresageExtension.presage = Presage.getInstance();
			PresageExtension.presage.setContext(pc.getActivity().getBaseContext());
		} catch (Exception e) {
			Log.d("InitContextFunction", e.getMessage());
			e.printStackTrace();
		}
		try {
			// This runs even when setup failed, so it uses whatever PresageExtension.presage held
			// before.
			PresageExtension.presage.launchWithEula(new PresageEulaHandler());
		} catch (Exception e) {
			Log.d("LaunchWithEulaFunction", e.getMessage());
			e.printStackTrace();
		}
		return null;
	}

}
