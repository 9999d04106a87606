/*
 * Shows a Facebook game request dialog and turns each of its outcomes into an event on the
 * extension context. The constructor builds one GameRequestDialog from the context's activity and
 * registers a callback through the shared CallbackManager, which must be given the activity's
 * results for the callback to run. Success, cancellation and error each dispatch a distinct
 * facebookapi:gamerequest:dialog event. show returns before the dialog finishes, so the outcome
 * arrives only as one of those events.
 */
package com.elsarix.extension.facebookapi.controller.games;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.facebookapi.events.GameRequestEvent;
import com.elsarix.extension.facebookapi.utils.Logger;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.GameRequestDialog;

public class GameRequestController
{
	
	public static final String TAG = "GameRequestController";
	
	
	public GameRequestController( IExtensionContext context, CallbackManager callbackManager )
	{
		_extContext      = context;
		_callbackManager = callbackManager;
		
		// The dialog is bound to the activity current at construction; it is never rebuilt.
		_requestDialog = new GameRequestDialog( _extContext.getActivity() );
		_requestDialog.registerCallback(
				_callbackManager, 
				new FacebookCallback<GameRequestDialog.Result>()
				{
					@Override
					public void onSuccess(GameRequestDialog.Result result)
					{
						Logger.d( TAG, "onSuccess(): %s", result.getRequestId() );
						_extContext.dispatchEvent(
								"facebookapi:gamerequest:dialog:completed", 
								GameRequestEvent.formatForEvent( result.getRequestId(), result.getRequestRecipients() ) );
					}

					@Override
					public void onCancel()
					{
						Logger.d( TAG, "onCancel()" );
						_extContext.dispatchEvent(
								"facebookapi:gamerequest:dialog:cancelled", "" );
					}

					@Override
					public void onError(FacebookException exception)
					{
						Logger.d( TAG, "onError( %s )", exception.getMessage() );
						// The error code is always -1; only the localized message varies.
						_extContext.dispatchEvent(
								"facebookapi:gamerequest:dialog:error", 
								GameRequestEvent.formatErrorForEvent( -1, exception.getLocalizedMessage() ) );
					}
				});
		
	}
	
	
	
	public void dispose()
	{
		_requestDialog = null;
		_extContext    = null;
		_callbackManager = null;
	}
	
	

	/**
	 * Can present a game request dialog?
	 * 
	 */
	public boolean canShow()
	{
		Logger.d( TAG, "canShow()" );
		return GameRequestDialog.canShow();
	}
	
	

	/**
	 * Present the game request to the user 
	 * 
	 * @param content
	 * 
	 */
	public boolean show( GameRequestContent content )
	{
		Logger.d( TAG, "show()" );
		// False means the dialog was not opened; true only means it was presented.
		if (canShow()) 
		{
			_requestDialog.show( content );
			return true;
		}
		return false;
	}

	
	private IExtensionContext _extContext;
	private CallbackManager   _callbackManager;
	
	private GameRequestDialog  _requestDialog;
	
}
