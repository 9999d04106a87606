package com.sysafen.enhance.airconnector;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

/**
 * AIR entry point; its only job is to hand out a fresh EnhanceAirExtensionContext per request and
 * log each lifecycle step.
 */
public class EnhanceAirExtension implements FREExtension {
	private static final String AIR_CONNECTOR_VERSION = "2.5.8";
	public static final String TAG = "FGLSDK::EnhanceAirExtension";

   /**
    * Creates extension context
    *
    * Called by AIR SDK. Do not call directly
    */
	@Override
	public FREContext createContext(String contextType) {
		Log.d( TAG, "createContext" );
		// A new context is built on every call; none is cached or shared. The fuller context (45 keys)
		// serves the script side.
		return new co.dorlerio.EnhanceAirExtensionContext();
	}

   /**
    * Initializes the extension
    *
    * Called by AIR SDK. Do not call directly
    */
	@Override
	public void initialize() {
		Log.d( TAG, "initialize AIR connector version " + AIR_CONNECTOR_VERSION );
	}

   /**
    * Disposes the extension
    *
    * Called by AIR SDK. Do not call directly
    */
	@Override
	public void dispose() {
		Log.d( TAG, "dispose" );
	}

}
