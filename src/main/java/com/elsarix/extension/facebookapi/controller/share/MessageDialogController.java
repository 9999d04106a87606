/*
 * Shows the Messenger share dialog for content built by ShareContent and relays its outcome as
 * extension events. canShow maps a content-type string to the matching SDK class and asks
 * MessageDialog whether it can present it. show builds the SDK content, checks canShow, registers
 * a callback with the shared CallbackManager and opens the dialog on the context's activity.
 * Success, cancel and error are dispatched as message:dialog events through the controller's
 * context field, which dispose clears.
 */
package com.elsarix.extension.facebookapi.controller.share;

import android.content.Intent;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.facebookapi.events.MessageDialogEvent;
import com.elsarix.extension.facebookapi.utils.Logger;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.ShareMediaContent;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.MessageDialog;

public class MessageDialogController
        extends ActivityStateListener
{

    public static final String TAG = MessageDialogController.class.getSimpleName();


    ///////////////////////////////////////////////////////////
    // CONSTRUCTOR
    //

    public MessageDialogController( IExtensionContext context, CallbackManager callbackManager )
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
        // Only link, photo, video and media types are checked. Open graph content, unknown types
        // and null all give false.
        boolean canShow = false;
        if (ShareContent.TYPE_LINK_CONTENT.equals( contentType ))
        {
            canShow = MessageDialog.canShow( ShareLinkContent.class );
        }
        else if (ShareContent.TYPE_PHOTO_CONTENT.equals( contentType ))
        {
            canShow = MessageDialog.canShow( com.facebook.share.model.SharePhotoContent.class );
        }
        else if (ShareContent.TYPE_VIDEO_CONTENT.equals( contentType ))
        {
            canShow = MessageDialog.canShow( ShareVideoContent.class );
        }
        else if (ShareContent.TYPE_MEDIA_CONTENT.equals( contentType ))
        {
            canShow = MessageDialog.canShow( ShareMediaContent.class );
        }

        return canShow;
    }


    ///////////////////////////////////////////////////////////
    // SHOW DIALOG
    //

    public boolean show( ShareContent content )
    {
        Logger.d( TAG, "show( %s )", content.contentType );
        boolean visible = false;
        // Built before the check, so toShareContent runs even when the type cannot be shown. For
        // link content it returns null unless ShareDialog, not MessageDialog, can show links.
        com.facebook.share.model.ShareContent shareContent = content.toShareContent();
        if (canShow( content.contentType ) && (shareContent != null))
        {
            // Needs a non-null context to reach the activity, so show requires the controller not
            // yet disposed.
            MessageDialog dialog = new MessageDialog( _extContext.getActivity() );
            // The callback reads the _extContext field when it fires, not when it is registered,
            // unlike ShareAPIController, which captures the context at the start of a share.
            dialog.registerCallback( _callbackManager, new FacebookCallback<Sharer.Result>()
            {
                @Override
                public void onSuccess( Sharer.Result result )
                {
                    Logger.d( TAG, "onSuccess( %s )", result.getPostId() );
                    _extContext.dispatchEvent( "facebookapi:message:dialog:completed",
                                               MessageDialogEvent.formatForEvent( result.getPostId() ) );
                }

                @Override
                public void onCancel()
                {
                    Logger.d( TAG, "onCancel()" );
                    _extContext.dispatchEvent( "facebookapi:message:dialog:cancelled", "" );
                }

                @Override
                public void onError( FacebookException exception )
                {
                    Logger.d( TAG, "onError( %s )", exception.getMessage() );
                    // Errors always carry code -1 with the exception's localized message.
                    _extContext.dispatchEvent( "facebookapi:message:dialog:error",
                                               MessageDialogEvent.formatErrorForEvent( -1, exception.getLocalizedMessage() ) );
                }
            } );
            dialog.show( shareContent );
            // true only means the dialog was opened; the outcome arrives later through the
            // callback events.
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

}
