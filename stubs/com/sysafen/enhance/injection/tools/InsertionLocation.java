// Stand-in for the Enhance SDK (ad and billing service): where its injector puts a hook in a method.
package com.sysafen.enhance.injection.tools;

public enum InsertionLocation
{
	START_OF_METHOD, AFTER_SUPER, END_OF_METHOD
}
