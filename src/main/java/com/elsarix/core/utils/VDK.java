package com.elsarix.core.utils;

import android.content.Context;

/**
 * The developer-key check that unlocks an extension's functions.
 * The key scheme is not part of this source, so no key can be verified and every key is refused.
 */
public class VDK
{
	/**
	 * None of the arguments is read, and the answer is false for any input.
	 */
	public static boolean v( Context context, String key, int lenID )
	{
		return false;
	}
}
