// Stand-in for the Facebook SDK (sign-in and social service, not reachable here): the result of a login. No login succeeds here, so none is ever made.
package com.facebook.login;

public class LoginResult
{
	private LoginResult()
	{
	}
}
