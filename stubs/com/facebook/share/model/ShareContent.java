// Stand-in for the Facebook SDK (sign-in and social service, not reachable here): the base of the content that can be shared.
// Its builder holds what it is given; the content keeps it.
package com.facebook.share.model;

import android.net.Uri;

import java.util.List;

public abstract class ShareContent
{
	/** The content keeps the values its builder was given. */
	private final Builder _values;

	protected ShareContent( Builder builder )
	{
		_values = builder;
	}

	public abstract static class Builder
	{
		private Uri _contentUrl;
		private List<String> _peopleIds;
		private String _placeId;
		private String _ref;
		private ShareHashtag _shareHashtag;

		public Builder setContentUrl( Uri contentUrl )				{ _contentUrl = contentUrl; return this; }
		public Builder setPeopleIds( List<String> peopleIds )		{ _peopleIds = peopleIds; return this; }
		public Builder setPlaceId( String placeId )					{ _placeId = placeId; return this; }
		public Builder setRef( String ref )							{ _ref = ref; return this; }
		public Builder setShareHashtag( ShareHashtag shareHashtag )	{ _shareHashtag = shareHashtag; return this; }
	}
}
