// Stand-in for the Facebook SDK (sign-in and social service, not reachable here): a game request.
package com.facebook.share.model;

import java.util.List;

public final class GameRequestContent
{
	public enum ActionType { SEND, ASKFOR, TURN }

	public enum Filters { APP_USERS, APP_NON_USERS }

	/** The content keeps the values its builder was given. */
	private final Builder _values;

	/**
	 * Later setter calls still change this request here, unlike the SDK, which copies values at
	 * build().
	 */
	private GameRequestContent( Builder builder )
	{
		_values = builder;
	}

	public static final class Builder
	{
		private String _message;
		private List<String> _recipients;
		private String _data;
		private String _title;
		private ActionType _actionType;
		private Filters _filters;
		private String _objectId;

		public Builder setMessage( String message )				{ _message = message; return this; }
		public Builder setRecipients( List<String> recipients )	{ _recipients = recipients; return this; }
		public Builder setData( String data )					{ _data = data; return this; }
		public Builder setTitle( String title )					{ _title = title; return this; }
		public Builder setActionType( ActionType actionType )	{ _actionType = actionType; return this; }
		public Builder setFilters( Filters filters )			{ _filters = filters; return this; }
		public Builder setObjectId( String objectId )			{ _objectId = objectId; return this; }
		public GameRequestContent build()						{ return new GameRequestContent( this ); }
	}
}
