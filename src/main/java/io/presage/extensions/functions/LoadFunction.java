/*
 * Asks the Presage singleton to load an ad with a new PresageADHandler, optionally with a duration
 * taken from the first argument. Before that it rebinds the singleton to the calling activity's
 * base context. Errors are logged, not thrown, and null is returned.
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

public class LoadFunction implements FREFunction {
	
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		PresageExtension.log("Function Load");
		try {
			PresageExtensionContext pc = (PresageExtensionContext) context;
			PresageExtension.presage = Presage.getInstance();
			PresageExtension.presage.setContext(pc.getActivity().getBaseContext());
		} catch (Exception e) {
			Log.d("InitContextFunction", e.getMessage());
			e.printStackTrace();
		}
		try {
			// No arguments, or a null first argument, calls the overload without a duration; a
			// first argument of 5 becomes load(5, handler).
			if (args == null || args.length == 0) {
				PresageExtension.presage.load(new PresageADHandler());
			} else {
				FREObject durationObject = args[0];
				if (durationObject == null) {
					PresageExtension.presage.load(new PresageADHandler());
				} else {
					// getAsInt throws if the argument is not numeric; the catch below logs it and
					// load is never called.
					int duration = durationObject.getAsInt();
					PresageExtension.presage.load(duration, new PresageADHandler());
				}			
			}
		} catch (Exception e) {
			Log.d("LoadFunction", e.getMessage());
			e.printStackTrace();
		}
		return null;
	}

}
