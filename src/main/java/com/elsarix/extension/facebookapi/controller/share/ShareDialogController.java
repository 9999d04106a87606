/*
 * Shows the standard share dialog for content built by ShareContent and relays its outcome as
 * dialog events. canShow maps each of the five content types to its SDK class and asks ShareDialog
 * about it. show builds the SDK content, checks canShow, registers a callback with the shared
 * CallbackManager and opens the dialog on the context's activity. Success, cancel and error are
 * dispatched as facebookapi:dialog events through the controller's context field, which dispose
 * clears.
 */
package com.elsarix.extension.facebookapi.controller.share;

import android.content.Intent;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.facebookapi.events.ShareDialogEvent;
import com.elsarix.extension.facebookapi.utils.Logger;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.ShareMediaContent;
import com.facebook.share.model.ShareOpenGraphContent;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.ShareDialog;

public class ShareDialogController
        extends ActivityStateListener
{
    public static final String TAG = ShareDialogController.class.getSimpleName();

    ///////////////////////////////////////////////////////////
    // CONSTRUCTOR
    //

    public ShareDialogController( IExtensionContext context, CallbackManager callbackManager )
    {
        _extContext = context;
        _callbackManager = callbackManager;
    }

    public void dispose()
    {
        _extContext = null;
        _callbackManager = null;
    }


    ///////////////////////////////////////////////////////////
    // CAN SHOW CONTENT
    //

    public boolean canShow( String contentType )
    {
        // Returns at the first matching type. Unlike MessageDialogController, open graph is
        // included; unknown types and null give false.
        if (ShareContent.TYPE_LINK_CONTENT.equals( contentType ))
        {
            return ShareDialog.canShow( ShareLinkContent.class );
        }
        else if (ShareContent.TYPE_PHOTO_CONTENT.equals( contentType ))
        {
            return ShareDialog.canShow( com.facebook.share.model.SharePhotoContent.class );
        }
        else if (ShareContent.TYPE_VIDEO_CONTENT.equals( contentType ))
        {
            return ShareDialog.canShow( ShareVideoContent.class );
        }
        else if (ShareContent.TYPE_MEDIA_CONTENT.equals( contentType ))
        {
            return ShareDialog.canShow( ShareMediaContent.class );
        }
        else if (ShareContent.TYPE_OPENGRAPH_CONTENT.equals( contentType ))
        {
            return ShareDialog.canShow( ShareOpenGraphContent.class );
        }
        return false;
    }



    ///////////////////////////////////////////////////////////
    // SHOW DIALOG
    //

    public boolean show( ShareContent content )
    {
        Logger.d( TAG, "show( %s )", content.contentType );

        boolean visible = false;
        // Built before the check, so toShareContent runs even when the type cannot be shown, and a
        // null result also prevents the dialog.
        com.facebook.share.model.ShareContent shareContent = content.toShareContent();
        if ( canShow( content.contentType ) && (shareContent != null) )
        {
            // Needs a non-null context for the activity, so show requires the controller not yet
            // disposed.
            ShareDialog dialog = new ShareDialog( _extContext.getActivity() );

            // The callback reads _extContext when it fires, not when it is registered, so it
            // reports through whatever the field holds at that moment.
            dialog.registerCallback( _callbackManager, new FacebookCallback<Sharer.Result>()
            {
                @Override
                public void onSuccess( Sharer.Result result )
                {
                    Logger.d( TAG, "onSuccess( %s )", result.getPostId() );
                    _extContext.dispatchEvent( "facebookapi:dialog:completed",
                                               ShareDialogEvent.formatForEvent( result.getPostId() ) );
                }

                @Override
                public void onCancel()
                {
                    Logger.d( TAG, "onCancel()" );
                    _extContext.dispatchEvent( "facebookapi:dialog:cancelled", "" );
                }

                @Override
                public void onError( FacebookException exception )
                {
                    Logger.d( TAG, "onError( %s )", exception.getMessage() );
                    // The stack trace is printed as well as sent, since the event carries only the
                    // localized message with code -1.
                    exception.printStackTrace();
                    _extContext.dispatchEvent( "facebookapi:dialog:error", ShareDialogEvent.formatErrorForEvent( -1, exception.getLocalizedMessage() ) );
                }

            } );

            dialog.show( shareContent );
            // true means the dialog was opened, not that sharing succeeded.
            visible = true;
        }

        return visible;
    }


    ///////////////////////////////////////////////////////////
    // ACTIVITY LISTENER
    //

    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data )
    {
    }


    ///////////////////////////////////////////////////////////
    // VARIABLES
    //

    private IExtensionContext _extContext;
    private CallbackManager _callbackManager;

    private ShareDialog _shareDialog;
}
