// Stand-in for the Facebook SDK (sign-in and social service, not reachable here): tells of changes of the current profile.
// Nobody signs in or out here, so it never fires, and stopping it has nothing to release.
package com.facebook;

public abstract class ProfileTracker
{
	protected abstract void onCurrentProfileChanged( Profile oldProfile, Profile currentProfile );

	public void stopTracking()
	{
	}
}
