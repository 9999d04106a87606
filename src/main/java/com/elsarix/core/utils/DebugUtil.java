package com.elsarix.core.utils;

import android.os.Bundle;

public class DebugUtil
{
	/**
	 * Logging text for a bundle, such as {key=value, ...}; "null" for no bundle.
	 */
	public static String bundleToString( Bundle bundle )
	{
		if (bundle == null) return "null";
		StringBuilder text = new StringBuilder( "{" );
		for (String key : bundle.keySet())
		{
			// Before the first entry the text is just "{", so no separator is written ahead of it.
			if (text.length() > 1) text.append( ", " );
			text.append( key ).append( '=' ).append( bundle.get( key ) );
		}
		return text.append( '}' ).toString();
	}
}
