// Stand-in for the Facebook SDK (sign-in and social service, not reachable here): an Open Graph action.
package com.facebook.share.model;

public final class ShareOpenGraphAction extends ShareOpenGraphValueContainer
{
	private ShareOpenGraphAction( Builder builder )
	{
		super( builder );
	}

	public static final class Builder extends ShareOpenGraphValueContainer.Builder
	{
		private String _actionType;

		/**
		 * Returns nothing here, so calls can't be chained; the SDK's builder returns itself.
		 */
		public void setActionType( String actionType )					{ _actionType = actionType; }
		public void putObject( String key, ShareOpenGraphObject value )	{ put( key, value ); }
		public ShareOpenGraphAction build()								{ return new ShareOpenGraphAction( this ); }
	}
}
