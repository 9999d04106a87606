// Stand-in for the Facebook SDK (sign-in and social service, not reachable here): the error of a Graph response.
package com.facebook;

public final class FacebookRequestError
{
	private final int _errorCode;
	private final String _errorMessage;

	FacebookRequestError( int errorCode, String errorMessage )
	{
		_errorCode = errorCode;
		_errorMessage = errorMessage;
	}

	public int getErrorCode()		{ return _errorCode; }
	public String getErrorMessage()	{ return _errorMessage; }
}
