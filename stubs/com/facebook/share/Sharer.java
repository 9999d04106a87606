// Stand-in for the Facebook SDK (sign-in and social service, not reachable here): what a share gives back.
package com.facebook.share;

public interface Sharer
{
	/** The result of a share that was made. No share is made here, so none is ever made. */
	final class Result
	{
		private Result()
		{
		}

		public String getPostId()
		{
			return null;
		}
	}
}
