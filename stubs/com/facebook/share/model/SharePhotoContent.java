// Stand-in for the Facebook SDK (sign-in and social service, not reachable here): photos to share.
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.List;

public final class SharePhotoContent extends ShareContent
{
	private SharePhotoContent( Builder builder )
	{
		super( builder );
	}

	public static final class Builder extends ShareContent.Builder
	{
		private final List<SharePhoto> _photos = new ArrayList<SharePhoto>();

		public Builder addPhoto( SharePhoto photo )	{ _photos.add( photo ); return this; }
		public SharePhotoContent build()			{ return new SharePhotoContent( this ); }
	}
}
