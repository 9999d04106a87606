// Stand-in for Facebook Audience Network (ad service): the ad settings. The values set are kept here, where the SDK
// would keep them for its ad requests.
package com.facebook.ads;

public class AdSettings
{
	public static String[] dataProcessingOptions;
	public static int dataProcessingCountry;
	public static int dataProcessingState;

	public static void setDataProcessingOptions( String[] options, int country, int state )
	{
		dataProcessingOptions = options;
		dataProcessingCountry = country;
		dataProcessingState = state;
	}
}
