// Stand-in for the Facebook SDK (sign-in and social service, not reachable here): a hashtag added to shared content.
package com.facebook.share.model;

public class ShareHashtag
{
	private final String _hashtag;

	private ShareHashtag( Builder builder )
	{
		_hashtag = builder._hashtag;
	}

	public static class Builder
	{
		private String _hashtag;

		public Builder setHashtag( String hashtag )	{ _hashtag = hashtag; return this; }
		public ShareHashtag build()					{ return new ShareHashtag( this ); }
	}
}
