/*
 * Asks the Presage singleton to show an ad with a new PresageADHandler, after storing it in the
 * shared static field and binding it to the calling activity's base context. Failures are logged
 * and swallowed, and the call returns null.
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

public class ShowFunction implements FREFunction {
	
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		PresageExtension.log("Function Show");
		try {
			PresageExtensionContext pc = (PresageExtensionContext) context;
			PresageExtension.presage = Presage.getInstance();
			PresageExtension.presage.setContext(pc.getActivity().getBaseContext());
		} catch (Exception e) {
			Log.d("InitContextFunction", e.getMessage());
			e.printStackTrace();
		}
		try {
			// This still runs when setup failed, acting on whatever instance the static field held
			// before.
			PresageExtension.presage.show(new PresageADHandler());
		} catch (Exception e) {
			Log.d("ShowFunction", e.getMessage());
			e.printStackTrace();
		}
		return null;
	}

}
