/*
 * Serves as the AIR extension entry point. createContext builds a MessageContext and keeps it in a
 * static field, so native code can send events through the static dispatchEvent without holding a
 * reference. dispose releases that context.
 */
package com.elsarix.extension.message;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class MessageExtension implements FREExtension
{
    /**
     * Also used as the log tag when an event cannot be dispatched.
     */
    public static String ID = "com.elsarix.Message";
    

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //
    //  INITIALISATION
    //
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    public MessageExtension()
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

    public static MessageContext context;

    /**
     * contextType is ignored; each call replaces the static reference, so events go to the most
     * recently created context.
     */
    public FREContext createContext(String contextType)
    {
        context = new MessageContext();
        return context;
    }

    /**
     * Disposes the current context and then clears the field, so later dispatchEvent calls log an
     * error instead of dispatching.
     */
    public void dispose()
    {
        context.dispose();
        context = null;
    }

    /**
     * With no live context, the event is dropped and only an error is logged.
     */
    public static void dispatchEvent(String type, String message)
    {
        if (context != null)
            context.dispatchEvent( type, message );
        else
        {
            Log.e( ID, "ERROR::dispatchEvent failed as there is no context!" );
        }
    }


}
