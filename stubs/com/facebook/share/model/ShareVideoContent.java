// Stand-in for the Facebook SDK (sign-in and social service, not reachable here): a video to share.
package com.facebook.share.model;

public final class ShareVideoContent extends ShareContent
{
	private ShareVideoContent( Builder builder )
	{
		super( builder );
	}

	public static final class Builder extends ShareContent.Builder
	{
		private ShareVideo _video;

		public Builder setVideo( ShareVideo video )	{ _video = video; return this; }
		public ShareVideoContent build()			{ return new ShareVideoContent( this ); }
	}
}
