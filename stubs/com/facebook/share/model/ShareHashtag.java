// Stand-in for the Facebook SDK (sign-in and social service, not reachable here): a hashtag added to shared content.
package com.facebook.share.model;

public class ShareHashtag
{
	/** The content keeps the values its builder was given. */
	private final Builder _values;

	private ShareHashtag( Builder builder )
	{
		_values = builder;
	}

	public static class Builder
	{
		private String _hashtag;

		public Builder setHashtag( String hashtag )	{ _hashtag = hashtag; return this; }
		public ShareHashtag build()					{ return new ShareHashtag( this ); }
	}
}
