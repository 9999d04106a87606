/*
 * Passes each Presage ad lifecycle callback on to the ActionScript side: it logs the event, then
 * dispatches a status event with a fixed code and level "ok" through the static
 * PresageExtension.context. That field stays null until createContext has run, so callbacks must
 * not arrive before then.
 */
package io.presage.extensions;

import io.presage.IADHandler;

public class PresageADHandler implements IADHandler {

    @Override
    public void onAdAvailable() {
        PresageExtension.log("ad available");
        PresageExtension.context.dispatchStatusEventAsync("ad_available", "ok");
    }

    @Override
    public void onAdClosed() {
        PresageExtension.log("ad closed");
        PresageExtension.context.dispatchStatusEventAsync("ad_closed", "ok");
    }

    @Override
    public void onAdDisplayed() {
        PresageExtension.log("ad displayed");
        PresageExtension.context.dispatchStatusEventAsync("ad_displayed", "ok");
    }

    @Override
    public void onAdError(int errorCode) {
        // The error code reaches only the log; the dispatched event does not carry it.
        PresageExtension.log("ad error : " + errorCode);
        PresageExtension.context.dispatchStatusEventAsync("ad_error", "ok");
    }

    @Override
    public void onAdLoaded() {
        PresageExtension.log("ad loaded");
        PresageExtension.context.dispatchStatusEventAsync("ad_loaded", "ok");
    }

    @Override
    public void onAdNotAvailable() {
        PresageExtension.log("ad not available");
        PresageExtension.context.dispatchStatusEventAsync("ad_not_available", "ok");
    }
}
