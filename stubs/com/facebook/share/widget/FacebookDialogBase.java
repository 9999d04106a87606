// Stand-in for the Facebook SDK (sign-in and social service, not reachable here): what the SDK's dialogs share.
// A dialog shows and is closed unused: show() answers the registered callback's onCancel on the main looper.
package com.facebook.share.widget;

import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

abstract class FacebookDialogBase<CONTENT, RESULT>
{
	private FacebookCallback<RESULT> _callback;

	/**
	 * The CallbackManager is ignored here; the SDK reports results through it.
	 */
	public void registerCallback( CallbackManager callbackManager, FacebookCallback<RESULT> callback )
	{
		_callback = callback;
	}

	public void show( CONTENT content )
	{
		final FacebookCallback<RESULT> callback = _callback;
		if (callback != null) new Handler( Looper.getMainLooper() ).post( callback::onCancel );
	}
}
