// Stand-in for the Facebook SDK (sign-in and social service, not reachable here): an app invite.
package com.facebook.share.model;

public final class AppInviteContent
{
	/** The content keeps the values its builder was given. */
	private final Builder _values;

	/**
	 * A setter called after build() still changes this invite here, unlike the SDK, which copies
	 * values at build().
	 */
	private AppInviteContent( Builder builder )
	{
		_values = builder;
	}

	public static final class Builder
	{
		public enum Destination { FACEBOOK, MESSENGER }

		private String _applinkUrl;
		private String _previewImageUrl;
		private String _promotionText;
		private String _promotionCode;
		private Destination _destination;

		public Builder setApplinkUrl( String applinkUrl )				{ _applinkUrl = applinkUrl; return this; }
		public Builder setPreviewImageUrl( String previewImageUrl )	{ _previewImageUrl = previewImageUrl; return this; }
		public Builder setDestination( Destination destination )		{ _destination = destination; return this; }
		public AppInviteContent build()								{ return new AppInviteContent( this ); }

		public Builder setPromotionDetails( String promotionText, String promotionCode )
		{
			_promotionText = promotionText;
			_promotionCode = promotionCode;
			return this;
		}
	}
}
