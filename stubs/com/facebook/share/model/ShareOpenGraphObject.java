// Stand-in for the Facebook SDK (sign-in and social service, not reachable here): an Open Graph object.
package com.facebook.share.model;

public final class ShareOpenGraphObject extends ShareOpenGraphValueContainer
{
	private ShareOpenGraphObject( Builder builder )
	{
		super( builder );
	}

	public static final class Builder extends ShareOpenGraphValueContainer.Builder
	{
		/**
		 * Returns nothing here, unlike the SDK's builder, which returns itself for chaining.
		 */
		public void putString( String key, String value )		{ put( key, value ); }
		public void putInt( String key, int value )				{ put( key, value ); }
		public void putDouble( String key, double value )		{ put( key, value ); }
		public void putBoolean( String key, boolean value )		{ put( key, value ); }
		public ShareOpenGraphObject build()						{ return new ShareOpenGraphObject( this ); }
	}
}
