// Stand-in for the Facebook SDK (sign-in and social service, not reachable here): photos and videos to share together.
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.List;

public final class ShareMediaContent extends ShareContent
{
	private ShareMediaContent( Builder builder )
	{
		super( builder );
	}

	public static final class Builder extends ShareContent.Builder
	{
		private final List<ShareMedia> _media = new ArrayList<ShareMedia>();

		public Builder addMedium( ShareMedia medium )	{ _media.add( medium ); return this; }
		public ShareMediaContent build()				{ return new ShareMediaContent( this ); }
	}
}
