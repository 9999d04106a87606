/*
 * Returns the device's Android API level, as the string in Build.VERSION.SDK wrapped in an
 * FREObject, without using the Presage singleton.
 */
package io.presage.extensions.functions;

import android.os.Build;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import io.presage.extensions.PresageExtension;
import io.presage.extensions.PresageExtensionContext;

public class GetAndroidSDKVersionFunction implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		PresageExtension.log("Function GetAndroidSDKVersion");
		PresageExtensionContext pc = (PresageExtensionContext) context;
		FREObject result = null;
		try {
			// If building the FREObject fails, the exception is logged and null is returned.
			result = FREObject.newObject(Build.VERSION.SDK);
		} catch (Exception e) {
			Log.d("GetAndroidSDKVersionFunction", e.getMessage());
			e.printStackTrace();
		}		
		return result;
	}

}
