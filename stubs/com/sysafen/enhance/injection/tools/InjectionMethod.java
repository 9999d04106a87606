// Stand-in for the Enhance SDK (ad and billing service): how its injector adds a hook to a method.
package com.sysafen.enhance.injection.tools;

public enum InjectionMethod
{
	INSERT_OR_APPEND
}
