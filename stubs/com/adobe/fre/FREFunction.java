// Stand-in for the AIR runtime (host program, not served by any registry): a function the script side calls by key.
package com.adobe.fre;

public interface FREFunction
{
	FREObject call( FREContext context, FREObject[] args );
}
