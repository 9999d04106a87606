// Stand-in for the Presage SDK (ad service): the ad callbacks of the 2.x facade.
package io.presage;

public interface IADHandler
{
	void onAdAvailable();

	void onAdNotAvailable();

	void onAdLoaded();

	void onAdClosed();

	void onAdError( int code );

	void onAdDisplayed();
}
