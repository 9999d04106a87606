// Stand-in for the Facebook SDK (sign-in and social service, not reachable here): the signed-in user's profile.
// Nobody is signed in, so there is no current profile and none is ever made; the getters are for callers
// that read one.
package com.facebook;

import android.net.Uri;

public final class Profile
{
	private Profile()
	{
	}

	public static Profile getCurrentProfile()
	{
		return null;
	}

	public String getId()								{ return null; }
	public String getFirstName()						{ return null; }
	public String getMiddleName()						{ return null; }
	public String getLastName()							{ return null; }
	public String getName()								{ return null; }
	public Uri getLinkUri()								{ return null; }
	public Uri getProfilePictureUri( int width, int height )	{ return null; }
}
