// Stand-in for the Presage SDK (ad service): the 3.x interstitial callbacks.
package io.presage.interstitial;

public interface PresageInterstitialCallback
{
	void onAdAvailable();

	void onAdNotAvailable();

	void onAdLoaded();

	void onAdNotLoaded();

	void onAdClosed();

	void onAdError( int code );

	void onAdDisplayed();
}
