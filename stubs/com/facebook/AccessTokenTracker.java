// Stand-in for the Facebook SDK (sign-in and social service, not reachable here): tells of changes of the current token.
// Nobody signs in or out here, so it never fires, and stopping it has nothing to release.
package com.facebook;

public abstract class AccessTokenTracker
{
	protected abstract void onCurrentAccessTokenChanged( AccessToken oldAccessToken, AccessToken currentAccessToken );

	public void stopTracking()
	{
	}
}
