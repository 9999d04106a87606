// Stand-in for the Facebook SDK (sign-in and social service, not reachable here): an app invite.
package com.facebook.share.model;

public final class AppInviteContent
{
	private final String _applinkUrl;
	private final String _previewImageUrl;
	private final String _promotionText;
	private final String _promotionCode;
	private final Builder.Destination _destination;

	private AppInviteContent( Builder builder )
	{
		_applinkUrl = builder._applinkUrl;
		_previewImageUrl = builder._previewImageUrl;
		_promotionText = builder._promotionText;
		_promotionCode = builder._promotionCode;
		_destination = builder._destination;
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
