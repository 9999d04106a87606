// Stand-in for the Facebook SDK (sign-in and social service, not reachable here): the SDK's error.
package com.facebook;

public class FacebookException extends RuntimeException
{
	public FacebookException( String message )
	{
		super( message );
	}
}
