// Stand-in for the Facebook SDK (sign-in and social service, not reachable here): a video to share, from a local URL.
package com.facebook.share.model;

import android.net.Uri;

public final class ShareVideo extends ShareMedia
{
	/** The content keeps the values its builder was given. */
	private final Builder _values;

	private ShareVideo( Builder builder )
	{
		_values = builder;
	}

	public static final class Builder
	{
		private Uri _localUrl;

		public Builder setLocalUrl( Uri localUrl )	{ _localUrl = localUrl; return this; }
		public ShareVideo build()					{ return new ShareVideo( this ); }
	}
}
