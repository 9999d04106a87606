// Stand-in for the Facebook SDK (sign-in and social service, not reachable here): a link to share.
package com.facebook.share.model;

import android.net.Uri;

public final class ShareLinkContent extends ShareContent
{
	private ShareLinkContent( Builder builder )
	{
		super( builder );
	}

	public static final class Builder extends ShareContent.Builder
	{
		private String _contentDescription;
		private String _contentTitle;
		private Uri _imageUrl;
		private String _quote;

		public Builder setContentDescription( String contentDescription )	{ _contentDescription = contentDescription; return this; }
		public Builder setContentTitle( String contentTitle )				{ _contentTitle = contentTitle; return this; }
		public Builder setImageUrl( Uri imageUrl )							{ _imageUrl = imageUrl; return this; }
		public Builder setQuote( String quote )								{ _quote = quote; return this; }
		public ShareLinkContent build()										{ return new ShareLinkContent( this ); }
	}
}
