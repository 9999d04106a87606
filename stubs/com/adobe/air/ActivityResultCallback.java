// Stand-in for the AIR runtime (host program, not served by any registry): receives the host activity's results.
package com.adobe.air;

import android.content.Intent;

public interface ActivityResultCallback
{
	void onActivityResult( int requestCode, int resultCode, Intent data );
}
