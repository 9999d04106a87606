// Stand-in for the Facebook SDK (sign-in and social service, not reachable here): a video to share, from a local URL.
package com.facebook.share.model;

import android.net.Uri;

public final class ShareVideo extends ShareMedia
{
	private final Uri _localUrl;

	private ShareVideo( Builder builder )
	{
		_localUrl = builder._localUrl;
	}

	public static final class Builder
	{
		private Uri _localUrl;

		public Builder setLocalUrl( Uri localUrl )	{ _localUrl = localUrl; return this; }
		public ShareVideo build()					{ return new ShareVideo( this ); }
	}
}
