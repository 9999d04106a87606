/*
 * Reacts to three broadcast actions. A connectivity change is recorded in an IpTracker as a
 * connection type and timestamp, copied into Intent extras and handed to Presage.talkToService. A
 * wifi state change, and this receiver's own ONDESTROY action, instead call
 * ServiceUtils.prepareRestart and restart Presage when a non-empty API key is stored. A static
 * NetworkState, shared across the process, throttles repeated reports of the same connection type.
 */
package io.presage.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import io.presage.Presage;
import io.presage.PresageService;
import io.presage.finder.model.IpTracker;
import io.presage.util.Logger;
import io.presage.util.ServiceUtils;
import io.presage.provider.PresageProvider;

import java.util.Date;

public class NetworkChangeReceiver extends BroadcastReceiver {

  /**
   * A mutable holder, changed in place by onReceive, that keeps the last reported connection and
   * when it was seen.
   */
  private static class NetworkState {
    public Date lastChecked;
    public String lastType;

    public NetworkState(Date lastChecked, String lastType) {
      this.lastChecked = lastChecked;
      this.lastType = lastType;
    }
  }

  public static final String logTag = NetworkChangeReceiver.class
      .getSimpleName();
  /**
   * The state starts as "UNKNOWN" at class load, so an "UNKNOWN" connection reported within 5
   * seconds of that load is dropped.
   */
  public static NetworkState lastNetworkState = new NetworkState(
      new Date(), "UNKNOWN");

  @Override
  public void onReceive(final Context context, Intent intent) {
    final String action = intent.getAction();
    Logger.log(logTag, action);

    if (null == action) {
      return;
    }

    if (action
        .equals("android.net.conn.CONNECTIVITY_CHANGE")) {
      ConnectivityManager connectivityManager = (ConnectivityManager) context
          .getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo networkInfo = connectivityManager
          .getActiveNetworkInfo();
      IpTracker ipTracker = new IpTracker();

      if (networkInfo != null && networkInfo.isConnected()) {

        String connectionType = "UNKNOWN";
        // A mobile connection reports its subtype name, such as "LTE". Any other network type
        // keeps "UNKNOWN".
        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
          connectionType = "WIFI";
        } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
          connectionType = networkInfo.getSubtypeName();
        }

        Date currentConnection = new Date();
        // The gap is truncated to whole seconds. For example, 4999 ms gives 4 and is suppressed
        // when the type is unchanged, while 5000 ms gives 5 and is reported.
        long lastConnectionSeen = (currentConnection.getTime() - lastNetworkState.lastChecked.getTime()) / 1000;

        // ignore the same connection type reported again within 5 seconds
        if (connectionType.equals(lastNetworkState.lastType)
          && lastConnectionSeen < 5) {
          return;
        }
        // Only connected reports update the shared state. A disconnect leaves it untouched, so
        // reconnecting to the same type within 5 seconds of the last connected report is dropped.
        lastNetworkState.lastChecked = currentConnection;
        lastNetworkState.lastType = connectionType;

        ipTracker.setType(connectionType);
        ipTracker.setTimestamp(currentConnection.getTime());

      } else {
        // Disconnections are never throttled and are always forwarded.
        ipTracker.setTimestamp(new Date().getTime());
        ipTracker.setType("No_Connection");
      }

      // Only this Intent's extras reach talkToService, with "type" 1 and "service_name"
      // "ip_tracker". The component and action set here are not part of that bundle.
      Intent intentToService = new Intent(context, PresageService.class);
      intentToService.setAction("ip_tracker");
      intentToService.putExtra("type", 1);
      intentToService.putExtra("service_name", "ip_tracker");
      intentToService.putExtra("ipTrackerTimestamp", ipTracker.getTimestamp());
      intentToService.putExtra("ipTrackerType", ipTracker.getType());
      intentToService.putExtra("package", context.getPackageName());
      try {
        // The context is set on the Presage instance before the call. Any exception is logged and
        // not rethrown, so the broadcast still completes.
        Presage.getInstance().setContext(context);
        Presage.getInstance().talkToService(intentToService.getExtras());
      } catch (Exception e) {
        Logger.error(logTag, "failed to start the service", e);
      }
    } else if (action
        .equals("android.net.wifi.WIFI_STATE_CHANGED")) {
      try {
        ServiceUtils.prepareRestart(context);
        restartPresage(context);
      } catch (Exception e) {
        Logger.error(logTag, "failed to restart the service", e);
      }
    } else if (action.equals("io.presage.receiver.NetworkChangeReceiver.ONDESTROY")) {
      try {
        ServiceUtils.prepareRestart(context);
        restartPresage(context);
      } catch (Exception e) {
        Logger.error(logTag, "failed to restart the service", e);
      }
    }
  }

  /**
   * A null or empty stored API key skips the restart, so Presage starts only once a key has been
   * saved through the provider.
   */
  private void restartPresage(Context applicationContext) {
    String apiKey = PresageProvider.getApiKey(applicationContext);
    if (apiKey != null && !apiKey.isEmpty()) {
      Presage.getInstance().setContext(applicationContext);
      Presage.getInstance().start();
    }
  }
}
