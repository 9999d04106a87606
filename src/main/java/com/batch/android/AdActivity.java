/*
 * An activity that, once created, passes itself and its saved state to Enhance and then finishes
 * itself at once. Each lifecycle, back-press and activity-result callback forwards the activity to
 * the matching Enhance hook, placed between START_INJECTION and END_INJECTION markers. The @Inject
 * annotation on each method states whether that block goes before or after the super call.
 * Outgoing broadcasts and activity starts are offered to Enhance first and reach the platform only
 * when Enhance does not take them.
 */
package com.batch.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.batch.android.a.a;
import com.sysafen.enhance.Enhance;
import com.sysafen.enhance.injection.tools.Inject;
import com.sysafen.enhance.injection.tools.InjectionMethod;
import com.sysafen.enhance.injection.tools.InjectionUtils;
import com.sysafen.enhance.injection.tools.InsertionLocation;

/**
 * The Batch AdActivity class, deprecated
 */
@Deprecated
@a
public final class AdActivity extends Activity {

    /**
     * Intent Extra key that holds an Ad object (not used anymore)
     */
    public static final String AD_KEY = "ba_ad";

    /**
     * Intent Extra key that holds a placement string (not used anymore)
     */
    public static final String PLACEMENT_KEY = "ba_placement";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Enhance.onActivityCreate(this, savedInstanceState);
        // Calling finish inside onCreate makes Android skip onStart, onResume, onPause and onStop
        // and go straight to onDestroy, so after this create hook normally only the destroy hook
        // below fires.
        finish();

    }

    @Override
    @Inject(insertion = InsertionLocation.AFTER_SUPER, method = InjectionMethod.INSERT_OR_APPEND)
    protected void onStart() {
        super.onStart();
        // The hook runs after super.onStart, matching the AFTER_SUPER insertion.
        InjectionUtils.START_INJECTION();
        Enhance.onActivityStart(this);
        InjectionUtils.END_INJECTION();
    }

    @Override
    @Inject(insertion = InsertionLocation.AFTER_SUPER, method = InjectionMethod.INSERT_OR_APPEND)
    protected void onStop() {
        super.onStop();
        InjectionUtils.START_INJECTION();
        Enhance.onActivityStop(this);
        InjectionUtils.END_INJECTION();
    }

    @Override
    @Inject(insertion = InsertionLocation.START_OF_METHOD, method = InjectionMethod.INSERT_OR_APPEND)
    protected void onPause() {
        // Here the hook precedes super, matching START_OF_METHOD, so Enhance sees the pause before
        // the platform handles it.
        InjectionUtils.START_INJECTION();
        Enhance.onActivityPause(this);
        InjectionUtils.END_INJECTION();
        super.onPause();
    }

    @Override
    @Inject(insertion = InsertionLocation.END_OF_METHOD, method = InjectionMethod.INSERT_OR_APPEND)
    protected void onResume() {
        // END_OF_METHOD places the hook last, after super.onResume has returned.
        super.onResume();
        InjectionUtils.START_INJECTION();
        Enhance.onActivityResume(this);
        InjectionUtils.END_INJECTION();
    }

    @Override
    @Inject(insertion = InsertionLocation.START_OF_METHOD, method = InjectionMethod.INSERT_OR_APPEND)
    protected void onDestroy() {
        // Enhance is told of the destroy before super.onDestroy runs.
        InjectionUtils.START_INJECTION();
        Enhance.onActivityDestroy(this);
        InjectionUtils.END_INJECTION();
        super.onDestroy();
    }

    @Override
    @Inject(insertion = InsertionLocation.START_OF_METHOD, method = InjectionMethod.INSERT_OR_APPEND)
    public void onBackPressed() {
        // Enhance is notified before the default back handling, which finishes the activity.
        InjectionUtils.START_INJECTION();
        Enhance.onActivityBackPressed(this);
        InjectionUtils.END_INJECTION();
        super.onBackPressed();
    }

    @Override
    @Inject(insertion = InsertionLocation.START_OF_METHOD, method = InjectionMethod.INSERT_OR_APPEND)
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        InjectionUtils.START_INJECTION();
        // Request code, result code and data are forwarded unchanged before super receives them.
        Enhance.onActivityResult(this, requestCode, resultCode, data);
        InjectionUtils.END_INJECTION();
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    @Inject(insertion = InsertionLocation.START_OF_METHOD, method = InjectionMethod.INSERT_OR_APPEND)
    public void sendBroadcast(Intent intent) {
        InjectionUtils.START_INJECTION();
        // An intent with the "com.sysafen.INVOKE" action is handed to Enhance in-process and is never
        // broadcast; every other action, or none, falls through to the normal broadcast.
        if ("com.sysafen.INVOKE".equals(intent.getAction())) {
            Enhance.emulateBroadcastReceive(this, intent);
        } else {
            InjectionUtils.END_INJECTION();
            super.sendBroadcast(intent);
        }
    }

    @Override
    @Inject(insertion = InsertionLocation.START_OF_METHOD, method = InjectionMethod.INSERT_OR_APPEND)
    public void startActivity(Intent intent) {
        InjectionUtils.START_INJECTION();
        // When interceptIntent returns true, Enhance has taken the intent and no activity is
        // started. When it returns false, the intent goes on to super.startActivity as usual.
        if (!Enhance.interceptIntent(this, intent)) {
            InjectionUtils.END_INJECTION();
            super.startActivity(intent);
        }
    }

}
