package com.elsarix.extension.message.permissions;

import com.elsarix.core.utils.IExtensionContext;

/**
 * Holds the context that AuthorisationActivity reports its result to; set before the activity is
 * started.
 */
public class Authorisation
{
    /**
     * Static, so it outlives any one context. SMSController.dispose clears it only while it still
     * holds that controller's context.
     */
    public static IExtensionContext     extContext = null;
}
