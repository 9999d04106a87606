/*
 * Passes the three Presage EULA callbacks on to ActionScript, logging each and dispatching a
 * matching status event with level "ok" through the static PresageExtension.context set by
 * createContext.
 */
package io.presage.extensions;

import io.presage.IEulaHandler;

public class PresageEulaHandler implements IEulaHandler {

	@Override
	public void onEulaClosed() {
        PresageExtension.log("eula closed");
        PresageExtension.context.dispatchStatusEventAsync("eula_closed", "ok");
	}

	@Override
	public void onEulaFound() {
        PresageExtension.log("eula found");
        PresageExtension.context.dispatchStatusEventAsync("eula_found", "ok");
	}

	@Override
	public void onEulaNotFound() {
        PresageExtension.log("eula not found");
        PresageExtension.context.dispatchStatusEventAsync("eula_not_found", "ok");
	}

}
