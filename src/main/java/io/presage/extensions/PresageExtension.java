/*
 * Entry point the AIR runtime uses for this native extension; it creates the context, keeps it in
 * a static field the handler classes dispatch through, and supplies a shared log helper.
 */
package io.presage.extensions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

import io.presage.Presage;

public class PresageExtension implements FREExtension {
    static public PresageExtensionContext context;
    static public Presage presage;

    static public String TAG = "PresageExtension";

    public static void log(String s) {
        Log.i(TAG, s);
    }

    @Override
    public FREContext createContext(String contextType) {
        log("createContext()");
        log("contextType = " + contextType);
        // Each call replaces the static context, so later events go to the newest one.
        return context = new PresageExtensionContext();
    }

    @Override
    public void dispose() {
        log("PresageExtension disposed.");
    }

    @Override
    public void initialize() {
        log("PresageExtension initialized.");
    }
}
