// Stand-in for the Facebook SDK (sign-in and social service, not reachable here): how a login is made.
package com.facebook.login;

public enum LoginBehavior
{
	NATIVE_WITH_FALLBACK, WEB_ONLY
}
