// Stand-in for the Facebook SDK (sign-in and social service, not reachable here): receives the activity results meant for the SDK.
// No SDK screen is ever opened here, so no result is the SDK's and onActivityResult answers false.
package com.facebook;

import android.content.Intent;

public interface CallbackManager
{
	boolean onActivityResult( int requestCode, int resultCode, Intent data );

	class Factory
	{
		public static CallbackManager create()
		{
			return (requestCode, resultCode, data) -> false;
		}
	}
}
