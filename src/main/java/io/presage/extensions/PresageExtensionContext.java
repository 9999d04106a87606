/*
 * Context handed to the AIR runtime; it declares which native functions ActionScript may invoke by
 * name, and is the channel the handlers use to send status events back.
 */
package io.presage.extensions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import io.presage.extensions.functions.AdToServeFunction;
import io.presage.extensions.functions.CanShowFunction;
import io.presage.extensions.functions.GetAndroidSDKVersionFunction;
import io.presage.extensions.functions.InitContextFunction;
import io.presage.extensions.functions.LaunchWithEulaFunction;
import io.presage.extensions.functions.LoadFunction;
import io.presage.extensions.functions.ShowFunction;
import io.presage.extensions.functions.StartPresageFunction;
import io.presage.extensions.functions.TestFunction;

import java.util.HashMap;
import java.util.Map;

public class PresageExtensionContext extends FREContext {
    public PresageExtensionContext() {
        PresageExtension.log("new PresageExtensionContext()");
    }

    @Override
    public void dispose() {
        // Only logs; nothing is released here.
        PresageExtension.log("PresageExtensionContext disposed.");
    }

    @Override
    public Map<String, FREFunction> getFunctions() {
        // A fresh map and fresh function objects are built on every call; each key is the name
        // ActionScript passes to call(), so renaming a key breaks the matching ActionScript call.
        Map<String, FREFunction> map = new HashMap<String, FREFunction>();
        map.put("startPresage", new StartPresageFunction());
        map.put("adToServe", new AdToServeFunction());
        map.put("load", new LoadFunction());
        map.put("canShow", new CanShowFunction());
        map.put("show", new ShowFunction());
        map.put("launchWithEula", new LaunchWithEulaFunction());
        map.put("test", new TestFunction());
        map.put("initContext", new InitContextFunction());
        map.put("getAndroidSDKVersion", new GetAndroidSDKVersionFunction());
        return map;
    }
}
