package com.elsarix.extension.facebookapi;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

/**
 * Extension entry point. The most recently created context is held in the public static field
 * context.
 */
public class FacebookAPIExtension implements FREExtension
{
    /**
     * Identifier of the extension.
     */
    public static String ID = "com.elsarix.FacebookAPI";


    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //
    //  INITIALISATION
    //
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    public FacebookAPIExtension()
    {
        super();
    }

    public void initialize()
    {
    }


    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //
    //  CONTEXT
    //
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    public static FacebookAPIContext context;

    public FREContext createContext(String contextType)
    {
        // Each call replaces the static reference without disposing the previous context, so only
        // the newest one is reachable here.
        context = new FacebookAPIContext();
        return context;
    }

    public void dispose()
    {
        // Cleared after disposing so the static field no longer holds the disposed context.
        context.dispose();
        context = null;
    }

}
