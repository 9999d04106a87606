// Stand-in for the Presage SDK (ad service): the 3.x ad unit settings.
package io.presage.common;

public class AdConfig
{
	private final String _adUnitId;

	public AdConfig( String adUnitId )
	{
		_adUnitId = adUnitId;
	}
}
