// Stand-in for the Chartboost SDK, relocated as fgl.com.chartboost.sdk (ad service): its error kinds.
package fgl.com.chartboost.sdk.Model;

public final class CBError
{
	public enum CBImpressionError { NO_AD_FOUND, NETWORK_FAILURE, INTERNAL }

	public enum CBClickError { URI_INVALID, INTERNAL }
}
