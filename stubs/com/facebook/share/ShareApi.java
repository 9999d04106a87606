// Stand-in for the Facebook SDK (sign-in and social service, not reachable here): shares content without a dialog.
// The service can't be reached and nobody is signed in, so canShare() is false and share() answers onError.
package com.facebook.share;

import android.os.Handler;
import android.os.Looper;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.ShareContent;

public class ShareApi
{
	/**
	 * The content is ignored here; the SDK keeps it for sharing.
	 */
	public ShareApi( ShareContent content )
	{
	}

	public boolean canShare()
	{
		return false;
	}

	public void share( FacebookCallback<Sharer.Result> callback )
	{
		new Handler( Looper.getMainLooper() ).post( () -> callback.onError( new FacebookException( "not available" ) ) );
	}
}
