// Stand-in for the AIR runtime (host program, not served by any registry): receives the host activity's states.
package com.adobe.air;

import android.content.res.Configuration;

public interface StateChangeCallback
{
	void onActivityStateChanged( AndroidActivityWrapper.ActivityState state );

	void onConfigurationChanged( Configuration config );
}
