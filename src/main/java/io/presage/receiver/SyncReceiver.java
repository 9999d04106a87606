/*
 * Forwards broadcasts with the SYNC action to Presage as a type 4 service request, and ignores
 * every other action.
 */
package io.presage.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import io.presage.Presage;
import io.presage.util.Logger;

public class SyncReceiver extends BroadcastReceiver {

	public static final String logTag = SyncReceiver.class.getSimpleName();

	@Override
    public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Logger.log(logTag, action);

		if (null == action) {
			return;
		}

		if (intent.getAction().equals("io.presage.receiver.SyncReceiver.SYNC")) {
			// Forward a copy of the extras to the presage service
			Bundle extras = (Bundle) intent.getExtras().clone();
			
			// "type" is overwritten only in the copy, so the incoming intent's extras stay
			// unchanged. The SYNC intent must carry extras, because this cloning runs outside the
			// try block.
			extras.putInt("type", 4);
			try {
				Presage.getInstance().setContext(context);
				Presage.getInstance().talkToService(extras);
			} catch (Exception e) {
				Logger.error(logTag, e.getMessage(), e);
			}

		}

	}
}
