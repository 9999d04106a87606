package com.elsarix.extension.message.functions.sms;

import android.content.pm.PackageManager;
import android.os.Build;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.message.utils.Errors;
import com.elsarix.extension.message.utils.Logger;

/**
 * Reports SMS support as true on the emulator or when the device declares the telephony feature.
 */
public class IsSMSSupportedFunction implements FREFunction
{
	public static final String TAG = IsSMSSupportedFunction.class.getSimpleName();
	
	
	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{
		Logger.d( TAG,  "call()" );
		FREObject result = null;
		try
		{
			boolean isSupported = false;
						
			// The emulator is reported as supported even though it may not declare telephony.
			if (isAndroidEmulator())
			{
				isSupported = true;
			}
			else
			{
				if (context.getActivity().getPackageManager().hasSystemFeature( PackageManager.FEATURE_TELEPHONY ) )
				{
					isSupported = true;
				}
			}
			result = FREObject.newObject( isSupported );
		} 
		catch (Exception e)
		{
			Errors.handleException( context, e );
		}

		return result;
	}
	
	/**
	 * Detects the emulator from the build product name, which is labelled 'sdk'
	 * or contains '_sdk' or 'sdk_' on emulator images.
	 * 
	 * @return true if the device is the Android Emulator.
	 */
	public static boolean isAndroidEmulator()
	{
		String model = Build.MODEL;
		String product = Build.PRODUCT;

		Logger.d( TAG, model + "::" + product  );

		// A null product name counts as not an emulator rather than failing.
		if (product == null)	return false;
		if (product.equals( "sdk" ))			return true;	// common emulator label
		// Matches only the listed patterns, so a product name containing "sdk" with no adjacent
		// underscore is not treated as an emulator.
		if (product.contains( "_sdk" ))			return true;	// __/sdk,  _64_sdk etc
		if (product.contains( "sdk_" ))			return true;	// __/sdk_phone etc
		
		return false;
	}

}
