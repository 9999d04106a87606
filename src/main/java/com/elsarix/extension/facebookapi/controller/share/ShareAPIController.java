/*
 * Shares content directly through the SDK's ShareApi, without a dialog, and reports the outcome as
 * shareapi events. share converts the ShareContent to SDK content, asks ShareApi whether it can
 * share it, and starts the share with a callback that uses the context captured at that moment.
 * Content that converts to null is ignored, with a false result and no event. Content that
 * ShareApi rejects yields an immediate error event.
 */
package com.elsarix.extension.facebookapi.controller.share;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.facebookapi.events.ShareAPIEvent;
import com.elsarix.extension.facebookapi.utils.Errors;
import com.elsarix.extension.facebookapi.utils.Logger;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;

public class ShareAPIController
{

    public static final String TAG = ShareAPIController.class.getSimpleName();

    public ShareAPIController( IExtensionContext extContext, CallbackManager callbackManager )
    {
        _extContext = extContext;
        _callbackManager = callbackManager;
    }

    public void dispose()
    {
        // Only the context field is cleared here. A share in progress keeps its own reference, so
        // its callback still dispatches.
        _extContext = null;
    }


    /**
     * Shares the given shareContent object if it is compatible with the ShareApi class
     *
     * @param shareContent The object to be shared
     *
     * @return Whether the content can be shared and the action was initiated or not
     */
    public boolean share( ShareContent shareContent )
    {
        Logger.d( TAG, "share( %s )", shareContent.contentType );
        boolean shared = false;

        // null for an unknown type, an unavailable link dialog, or content whose building threw.
        com.facebook.share.model.ShareContent content = shareContent.toShareContent();
        if ( content != null )
        {
            Logger.d( TAG, "share() :: ShareApi.share" );
            try
            {
                ShareApi shareApi = new ShareApi( content );
                // Copied into a final local so the anonymous callback can capture it, because Java
                // lambdas and inner classes only capture effectively final locals.
                final IExtensionContext extContext = _extContext;
                if ( shareApi.canShare() )
                {
                    shareApi.share( new FacebookCallback<Sharer.Result>()
                    {
                        @Override
                        public void onSuccess( Sharer.Result result )
                        {
                            Logger.d( TAG, "onSuccess( %s )", result.getPostId() );
                            extContext.dispatchEvent( "facebookapi:shareapi:completed",
                                                       ShareAPIEvent.formatForEvent( result.getPostId() ) );
                        }

                        @Override
                        public void onCancel()
                        {
                            Logger.d( TAG, "onCancel()" );
                            extContext.dispatchEvent( "facebookapi:shareapi:cancelled", "" );
                        }

                        @Override
                        public void onError( FacebookException exception )
                        {
                            Logger.d( TAG, "onError( %s )", exception.getMessage() );
                            // Errors carry code -1 and the exception's localized message, matching
                            // the dialog controllers.
                            extContext.dispatchEvent( "facebookapi:shareapi:error", ShareAPIEvent.formatErrorForEvent( -1, exception.getLocalizedMessage() ) );
                        }
                    } );
                    // true means the share was started; completion, cancellation or failure
                    // arrives later as an event.
                    shared = true;
                }
                else
                {
                    // A rejection is reported twice: as this error event and as a false return
                    // value.
                    _extContext.dispatchEvent( "facebookapi:shareapi:error", ShareAPIEvent.formatErrorForEvent( -1, "Cannot share this content" ) );
                }
            }
            catch ( Exception e )
            {
                // Exceptions from constructing ShareApi or starting the share are handled here and
                // leave the result false.
                Errors.handleException( e );
            }
        }

        return shared;
    }


    private IExtensionContext _extContext;
    private CallbackManager _callbackManager;
}
