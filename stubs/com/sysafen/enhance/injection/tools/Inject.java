// Stand-in for the Enhance SDK (ad and billing service): the marker its injector puts on the methods it fills in.
package com.sysafen.enhance.injection.tools;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target( ElementType.METHOD )
public @interface Inject
{
	InsertionLocation insertion();

	InjectionMethod method();
}
