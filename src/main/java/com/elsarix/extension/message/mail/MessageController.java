package com.elsarix.extension.message.mail;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;

import androidx.core.content.FileProvider;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.extension.message.MessageContext;
import com.elsarix.extension.message.content.MessageFileProvider;
import com.elsarix.extension.message.events.MessageEvent;

import java.io.File;
import java.util.ArrayList;

/**
 * Opens the mail composer with the given message and reports when the composer returns.
 */
public class MessageController extends ActivityStateListener
{
	/**
	 * onActivityResult uses this code to recognise the composer's return, so it must not clash
	 * with the activity's other request codes.
	 */
	private static final int		REQUEST_MAIL = 0x4d41;

	private static final String		GMAIL_PACKAGE = "com.google.android.gm";

	private MessageContext			_ctx;


	public MessageController( MessageContext ctx )
	{
		_ctx = ctx;
	}


	public void dispose()
	{
		_ctx = null;
	}


	/**
	 * Plain-text send with no cc, bcc or attachments, and no forced Gmail.
	 */
	public boolean sendMail( String subject, String body, String[] to )
	{
		return sendMailWithOptions( subject, body, to, new String[0], new String[0], new ArrayList<MessageAttachment>(), false, false );
	}


	/**
	 * Starts the composer for result; false when no mail application can take the message.
	 * An attachment that is missing, or lies outside the provider's paths, is reported with
	 * MESSAGE_MAIL_ATTACHMENT_ERROR and left out.
	 */
	public boolean sendMailWithOptions( String subject, String body, String[] to, String[] cc, String[] bcc,
			ArrayList<MessageAttachment> attachments, boolean isHTML, boolean forceGMail )
	{
		Activity activity = _ctx.getActivity();

		ArrayList<Uri> uris = new ArrayList<Uri>();
		for (MessageAttachment attachment : attachments)
		{
			try
			{
				File file = new File( attachment.nativePath );
				// An unreadable file is turned into an exception so it takes the same error-event
				// path as a provider failure.
				if (!file.canRead())
					throw new IllegalArgumentException( "cannot read " + attachment.nativePath );
				uris.add( FileProvider.getUriForFile( activity, MessageFileProvider.authority( activity ), file ) );
			}
			catch (Exception e)
			{
				_ctx.dispatchEvent( MessageEvent.MESSAGE_MAIL_ATTACHMENT_ERROR, attachment.toJSON().toString() );
			}
		}

		// Two or more attachments need ACTION_SEND_MULTIPLE, and one or none uses ACTION_SEND.
		// EXTRA_STREAM below must match this choice: a list for multiple, a single Uri otherwise.
		Intent intent = new Intent( uris.size() > 1 ? Intent.ACTION_SEND_MULTIPLE : Intent.ACTION_SEND );
		intent.setType( "message/rfc822" );
		putRecipients( intent, Intent.EXTRA_EMAIL, to );
		putRecipients( intent, Intent.EXTRA_CC, cc );
		putRecipients( intent, Intent.EXTRA_BCC, bcc );
		intent.putExtra( Intent.EXTRA_SUBJECT, subject );
		// With isHTML the body is converted by Html.fromHtml into styled text before it is put in
		// the intent.
		intent.putExtra( Intent.EXTRA_TEXT, isHTML ? Html.fromHtml( body ) : body );
		if (uris.size() > 1)
			intent.putParcelableArrayListExtra( Intent.EXTRA_STREAM, uris );
		else if (uris.size() == 1)
			intent.putExtra( Intent.EXTRA_STREAM, uris.get( 0 ) );
		// Grants the receiving application read access to the FileProvider content URIs.
		if (uris.size() > 0)
			intent.addFlags( Intent.FLAG_GRANT_READ_URI_PERMISSION );

		if (forceGMail)
		{
			intent.setPackage( GMAIL_PACKAGE );
			// If Gmail cannot take the intent, the package restriction is removed so that any mail
			// application may be used.
			if (intent.resolveActivity( activity.getPackageManager() ) == null)
				intent.setPackage( null );
		}
		// startActivityForResult would throw if no activity matched, so the case is reported as
		// false instead.
		if (intent.resolveActivity( activity.getPackageManager() ) == null)
			return false;

		// true means only that the composer was started, not that mail was sent.
		activity.startActivityForResult( intent, REQUEST_MAIL );
		return true;
	}


	/**
	 * Puts the trimmed, non-empty addresses; nothing when none is left.
	 */
	private static void putRecipients( Intent intent, String name, String[] addresses )
	{
		ArrayList<String> list = new ArrayList<String>();
		for (String address : addresses)
		{
			if (address.trim().length() > 0)
				list.add( address.trim() );
		}
		// The extra is left out entirely rather than set to an empty array.
		if (list.size() > 0)
			intent.putExtra( name, list.toArray( new String[0] ) );
	}


	@Override
	public void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		// mail applications give no useful result code: any return from the composer completes it
		if (requestCode == REQUEST_MAIL)
			_ctx.dispatchEvent( MessageEvent.MESSAGE_MAIL_COMPOSE, MessageEvent.MESSAGE_MAIL_COMPOSE_COMPLETE );
	}

}
