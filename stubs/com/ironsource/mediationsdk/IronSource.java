// Stand-in for the ironSource mediation SDK (ad service): nothing is ever shown here, so no placement reaches its cap.
package com.ironsource.mediationsdk;

public class IronSource
{
	public static boolean isRewardedVideoPlacementCapped( String placementName )
	{
		return false;
	}
}
