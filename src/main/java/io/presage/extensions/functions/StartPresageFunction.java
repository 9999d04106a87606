/*
 * Starts the Presage singleton, with a key from the first argument when one is given. It first
 * binds the singleton to the activity of the shared static PresageExtension.context, not the
 * context passed to this call. Failures are logged and swallowed, and the call returns null.
 */
package io.presage.extensions.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import io.presage.Presage;
import io.presage.extensions.PresageExtension;

public class StartPresageFunction implements FREFunction {
	
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		PresageExtension.log("Function StartPresage");
		try {
			PresageExtension.presage = Presage.getInstance();
			// This reads the static context, so it depends on PresageExtension.context being set
			// before the call; if it is not, the exception is logged and start still runs.
			PresageExtension.presage.setContext(PresageExtension.context.getActivity().getBaseContext());
		} catch (Exception e) {
			Log.d("InitContextFunction", e.getMessage());
			e.printStackTrace();
		}
		try {
			// A missing or null first argument calls start() with no key; otherwise its string
			// value goes to start(key).
			if (args == null || args.length == 0) {
				PresageExtension.presage.start();
			} else {
				FREObject keyObject = args[0];
				if (keyObject == null) {
					PresageExtension.presage.start();
				} else {
					String key = keyObject.getAsString();
					PresageExtension.presage.start(key);
				}			
			}
		} catch (Exception e) {
			Log.d("StartPresageFunction", e.getMessage());
			e.printStackTrace();
		}
		return null;
	}

}
