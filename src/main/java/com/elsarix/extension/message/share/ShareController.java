package com.elsarix.extension.message.share;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;

import androidx.core.content.FileProvider;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.extension.message.MessageContext;
import com.elsarix.extension.message.content.MessageFileProvider;

import java.io.File;

/**
 * Shares text, and an optional image file, through the system chooser.
 */
public class ShareController extends ActivityStateListener
{
	private MessageContext			_ctx;


	public ShareController( MessageContext ctx )
	{
		_ctx = ctx;
	}


	public boolean isShareSupported()
	{
		Intent intent = new Intent( Intent.ACTION_SEND );
		intent.setType( "text/plain" );
		// Sharing counts as supported when at least one activity can take a default ACTION_SEND of
		// plain text.
		return _ctx.getActivity().getPackageManager().queryIntentActivities( intent, PackageManager.MATCH_DEFAULT_ONLY ).size() > 0;
	}


	/**
	 * imagePath "" shares the text alone. The position (where iOS anchors its popover) has no use
	 * on Android.
	 */
	public void share( String text, String imagePath, String subject, Rect position )
	{
		Activity activity = _ctx.getActivity();
		Intent intent = new Intent( Intent.ACTION_SEND );
		// imagePath must not be null; only its length is tested.
		if (imagePath.length() > 0)
		{
			intent.setType( "image/jpeg" );
			intent.putExtra( Intent.EXTRA_STREAM,
					FileProvider.getUriForFile( activity, MessageFileProvider.authority( activity ), new File( imagePath ) ) );
			intent.addFlags( Intent.FLAG_GRANT_READ_URI_PERMISSION );
		}
		else
		{
			intent.setType( "text/plain" );
		}
		intent.putExtra( Intent.EXTRA_TEXT, text );
		intent.putExtra( Intent.EXTRA_SUBJECT, subject );
		// The chooser has no title and is shown even when only one application can share.
		activity.startActivity( Intent.createChooser( intent, null ) );
	}

}
