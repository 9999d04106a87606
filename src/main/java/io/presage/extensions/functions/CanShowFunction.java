/*
 * Reports to the caller whether the Presage singleton can show an ad, as a boolean wrapped in an
 * FREObject, after rebinding the singleton to the calling activity's base context.
 */
package io.presage.extensions.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import io.presage.Presage;
import io.presage.extensions.PresageExtension;
import io.presage.extensions.PresageExtensionContext;

public class CanShowFunction implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		PresageExtension.log("Function CanShow");
		FREObject result = null;
		try {
			PresageExtensionContext pc = (PresageExtensionContext) context;
			PresageExtension.presage = Presage.getInstance();
			PresageExtension.presage.setContext(pc.getActivity().getBaseContext());
		} catch (Exception e) {
			Log.d("InitContextFunction", e.getMessage());
			e.printStackTrace();
		}
		try {
			// If canShow or the wrapping throws, result stays null, so the caller gets null
			// instead of a boolean.
			result = FREObject.newObject(PresageExtension.presage.canShow());
		} catch (Exception e) {
			Log.d("CanShowFunction", e.getMessage());
			e.printStackTrace();
		}		
		return result;
	}

}
