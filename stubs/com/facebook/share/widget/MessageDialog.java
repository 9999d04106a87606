// Stand-in for the Facebook SDK (sign-in and social service, not reachable here): the Messenger share dialog. It can show any content and is closed unused (onCancel).
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

public class MessageDialog extends FacebookDialogBase<ShareContent, Sharer.Result>
{
	public MessageDialog( Activity activity )
	{
	}

	/**
	 * True for every type here; the SDK checks that Messenger can take it.
	 */
	public static boolean canShow( Class<? extends ShareContent> contentType )
	{
		return true;
	}
}
