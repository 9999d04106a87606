// Stand-in for the Facebook SDK (sign-in and social service, not reachable here): the game request dialog. It can show and is closed unused (onCancel).
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.share.model.GameRequestContent;

import java.util.List;

public class GameRequestDialog extends FacebookDialogBase<GameRequestContent, GameRequestDialog.Result>
{
	/** The result of a request that was sent. No request is sent here, so none is ever made. */
	public static final class Result
	{
		private Result()
		{
		}

		public String getRequestId()				{ return null; }
		public List<String> getRequestRecipients()	{ return null; }
	}

	public GameRequestDialog( Activity activity )
	{
	}

	public static boolean canShow()
	{
		return true;
	}
}
