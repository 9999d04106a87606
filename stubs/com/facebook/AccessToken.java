// Stand-in for the Facebook SDK (sign-in and social service, not reachable here): the signed-in user's token.
// Nobody is signed in, so there is no current token and none is ever made; the getters are for callers
// that read one.
package com.facebook;

import java.util.Date;
import java.util.Set;

public final class AccessToken
{
	private AccessToken()
	{
	}

	public static AccessToken getCurrentAccessToken()
	{
		return null;
	}

	public String getToken()					{ return null; }
	public Date getExpires()					{ return null; }
	public String getUserId()					{ return null; }
	public String getApplicationId()				{ return null; }
	public Set<String> getPermissions()			{ return null; }
	public Set<String> getDeclinedPermissions()	{ return null; }
}
