package io.presage.lifecycle;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import io.presage.util.Logger;

import java.util.Iterator;
import java.util.List;

public class ApplicationActivityMonitor extends ActivityMonitor {
    public static final String TAG = ApplicationActivityMonitor.class.getSimpleName();
    
    private Application application;
    private ActivityTracker lifecycleCallbacks;
    private BroadcastReceiver homeKeyReceiver;

    public ApplicationActivityMonitor(Application application, ActivityEventListener listener) {
        super(listener);
        this.application = application;
    }

    @Override
    public void start() {
        this.lifecycleCallbacks = new ActivityTracker();
    
        if (isAppForeground() && this.permissions != null) {
            this.permissions.onEnter(null);
        }
    
        this.lifecycleCallbacks.setEnterListener(new ActivityTracker.EnterListener() {
            @Override
            public void onEnter(Activity activity) {
                Logger.debug(ApplicationActivityMonitor.TAG, String.format("onEnter %s", activity.getClass().getName()));
    
                if (ApplicationActivityMonitor.this.permissions != null) {
                    ApplicationActivityMonitor.this.permissions.onEnter(activity);
                }
    
            }
        });
    
        this.lifecycleCallbacks.setActivityListener(new ActivityTracker.ActivityListener() {
            @Override
            public void onActivity(final Activity activity) {
                ApplicationActivityMonitor.this.permissions.onActivity(activity);
            }
        });
    
        this.homeKeyReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action) && "homekey".equals(intent.getStringExtra("reason")) && ApplicationActivityMonitor.this.lifecycleCallbacks.getCurrentActivity() != null) {
                    Logger.debug(ApplicationActivityMonitor.TAG, "Home key pressed from one of our activities");
                    ApplicationActivityMonitor.this.permissions.onHomePressed(ApplicationActivityMonitor.this.lifecycleCallbacks.getCurrentActivity());
                }
    
            }
        };
    
        this.application.registerActivityLifecycleCallbacks(this.lifecycleCallbacks);
    
        try {
            this.application.registerReceiver(this.homeKeyReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        } catch (Exception e) {
            Logger.error(TAG, "register ACTION_CLOSE_SYSTEM_DIALOGS error", e);
        }
    
    }

    // True when a process of this package is running in the foreground.
    private boolean isAppForeground() {
        ActivityManager activityManager = (ActivityManager) this.application.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> runningProcesses = activityManager.getRunningAppProcesses();
        if (runningProcesses == null) {
            return false;
        } else {
            Iterator<RunningAppProcessInfo> iterator = runningProcesses.iterator();

            RunningAppProcessInfo runningProcess;
            do {
                if (!iterator.hasNext()) {
                    return false;
                }

                runningProcess = iterator.next();
            } while (!runningProcess.processName.contains(this.application.getPackageName()) || runningProcess.importance != RunningAppProcessInfo.IMPORTANCE_FOREGROUND);

            return true;
        }
    }
}
