// Stand-in for the Facebook SDK (sign-in and social service, not reachable here): an Open Graph action to share.
package com.facebook.share.model;

public final class ShareOpenGraphContent extends ShareContent
{
	private ShareOpenGraphContent( Builder builder )
	{
		super( builder );
	}

	public static final class Builder extends ShareContent.Builder
	{
		private String _previewPropertyName;
		private ShareOpenGraphAction _action;

		public Builder setPreviewPropertyName( String previewPropertyName )	{ _previewPropertyName = previewPropertyName; return this; }
		public Builder setAction( ShareOpenGraphAction action )				{ _action = action; return this; }
		public ShareOpenGraphContent build()								{ return new ShareOpenGraphContent( this ); }
	}
}
