/*
 * Answers every call with the boolean true, wrapped in an FREObject, without touching the Presage
 * singleton; null is returned only if building that object fails.
 */
package io.presage.extensions.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import io.presage.extensions.PresageExtension;
import io.presage.extensions.PresageExtensionContext;

public class TestFunction implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		PresageExtension.log("Function Test");
		PresageExtensionContext pc = (PresageExtensionContext) context;
		FREObject result = null;
		try {
			result = FREObject.newObject(true);
		} catch (Exception e) {
			Log.d("TestFunction", e.getMessage());
			e.printStackTrace();
		}		
		return result;
	}
}
