// Stand-in for the Facebook SDK (sign-in and social service, not reachable here): the named values of an Open Graph action or object.
package com.facebook.share.model;

import java.util.HashMap;
import java.util.Map;

abstract class ShareOpenGraphValueContainer
{
	/** The action or object keeps the values its builder was given. */
	private final Builder _values;

	ShareOpenGraphValueContainer( Builder builder )
	{
		_values = builder;
	}

	abstract static class Builder
	{
		private final Map<String, Object> _values = new HashMap<String, Object>();

		void put( String key, Object value )
		{
			_values.put( key, value );
		}

		/**
		 * Returns nothing here, unlike the SDK's builder, which returns itself for chaining.
		 */
		public void putPhoto( String key, SharePhoto value )
		{
			put( key, value );
		}
	}
}
