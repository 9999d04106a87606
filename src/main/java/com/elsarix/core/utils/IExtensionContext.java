package com.elsarix.core.utils;

import android.app.Activity;

/**
 * What a controller needs of its extension context: the host activity and a way to send events
 * to the script side.
 */
public interface IExtensionContext
{
	/**
	 * type names the event, and data carries its whole payload as one string.
	 */
	void dispatchEvent( String type, String data );

	Activity getActivity();
}
