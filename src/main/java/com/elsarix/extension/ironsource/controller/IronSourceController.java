package com.elsarix.extension.ironsource.controller;

import com.ironsource.mediationsdk.IronSource;

public class IronSourceController
{

	/**
	 * Asks the ironSource SDK whether the placement (null for the default placement) has reached
	 * its rewarded video cap.
	 */
	public boolean isRewardedVideoCappedForPlacement( String placement )
	{
		// Each call asks the SDK again; nothing is cached here.
		return IronSource.isRewardedVideoPlacementCapped( placement );
	}

}
