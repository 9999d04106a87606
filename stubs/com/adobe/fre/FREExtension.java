// Stand-in for the AIR runtime (host program, not served by any registry): the extension entry point it loads.
package com.adobe.fre;

public interface FREExtension
{
	FREContext createContext( String contextType );

	void initialize();

	void dispose();
}
