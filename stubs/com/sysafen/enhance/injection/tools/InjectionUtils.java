// Stand-in for the Enhance SDK (ad and billing service): the markers around injected code; they do nothing at run time.
package com.sysafen.enhance.injection.tools;

public final class InjectionUtils
{
	public static void START_INJECTION()
	{
	}

	public static void END_INJECTION()
	{
	}
}
