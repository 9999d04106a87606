// Stand-in for the Facebook SDK (sign-in and social service, not reachable here): a photo to share, from a bitmap or an image URL.
package com.facebook.share.model;

import android.graphics.Bitmap;
import android.net.Uri;

public final class SharePhoto extends ShareMedia
{
	/** The content keeps the values its builder was given. */
	private final Builder _values;

	private SharePhoto( Builder builder )
	{
		_values = builder;
	}

	public static final class Builder
	{
		private Bitmap _bitmap;
		private Uri _imageUrl;
		private String _caption;
		private boolean _userGenerated;

		public Builder setBitmap( Bitmap bitmap )					{ _bitmap = bitmap; return this; }
		public Builder setImageUrl( Uri imageUrl )					{ _imageUrl = imageUrl; return this; }
		public Builder setCaption( String caption )					{ _caption = caption; return this; }
		public Builder setUserGenerated( boolean userGenerated )	{ _userGenerated = userGenerated; return this; }
		public SharePhoto build()									{ return new SharePhoto( this ); }
	}
}
