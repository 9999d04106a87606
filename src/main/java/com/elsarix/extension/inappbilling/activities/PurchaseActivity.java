/*
 * Forwards this activity's lifecycle callbacks, back presses, activity results, broadcasts and
 * activity launches to static hooks on the Enhance class. Each hook sits in a block between
 * START_INJECTION and END_INJECTION, and each method's @Inject annotation names that block's
 * place. AFTER_SUPER means the block follows the super call, and START_OF_METHOD means it comes
 * before it. For create, start, stop and resume, Enhance is told after the framework's own
 * handling. For pause, destroy, back press and activity result, it is told before. Broadcasts and
 * launches can be taken over entirely by Enhance.
 */
package com.elsarix.extension.inappbilling.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sysafen.enhance.Enhance;
import com.sysafen.enhance.injection.tools.Inject;
import com.sysafen.enhance.injection.tools.InjectionMethod;
import com.sysafen.enhance.injection.tools.InjectionUtils;
import com.sysafen.enhance.injection.tools.InsertionLocation;

public class PurchaseActivity extends Activity
{
    /**
     * Enhance gets the same saved-state bundle the framework received, after base setup has
     * finished; on a first launch Android passes null here.
     */
    @Inject(
            insertion = InsertionLocation.AFTER_SUPER,
            method = InjectionMethod.INSERT_OR_APPEND)
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        InjectionUtils.START_INJECTION();
        Enhance.onActivityCreate( this, savedInstanceState );
        InjectionUtils.END_INJECTION();
    }

    @Inject(
            insertion = InsertionLocation.AFTER_SUPER,
            method = InjectionMethod.INSERT_OR_APPEND)
    @Override
    protected void onStart()
    {
        super.onStart();
        InjectionUtils.START_INJECTION();
        Enhance.onActivityStart( this );
        InjectionUtils.END_INJECTION();
    }


    @Inject(
            insertion = InsertionLocation.AFTER_SUPER,
            method = InjectionMethod.INSERT_OR_APPEND)
    @Override
    protected void onStop()
    {
        super.onStop();
        InjectionUtils.START_INJECTION();
        Enhance.onActivityStop( this );
        InjectionUtils.END_INJECTION();
    }


    /**
     * The hook runs before super.onPause, so Enhance is notified while the framework has not yet
     * paused the activity.
     */
    @Inject(
            insertion = InsertionLocation.START_OF_METHOD,
            method = InjectionMethod.INSERT_OR_APPEND)
    @Override
    protected void onPause()
    {
        InjectionUtils.START_INJECTION();
        Enhance.onActivityPause( this );
        InjectionUtils.END_INJECTION();
        super.onPause();
    }


    @Inject(
            insertion = InsertionLocation.AFTER_SUPER,
            method = InjectionMethod.INSERT_OR_APPEND)
    @Override
    protected void onResume()
    {
        super.onResume();
        InjectionUtils.START_INJECTION();
        Enhance.onActivityResume( this );
        InjectionUtils.END_INJECTION();
    }


    /**
     * As with pause, teardown is reported to Enhance before the base class destroys the activity.
     */
    @Inject(
            insertion = InsertionLocation.START_OF_METHOD,
            method = InjectionMethod.INSERT_OR_APPEND)
    @Override
    protected void onDestroy()
    {
        InjectionUtils.START_INJECTION();
        Enhance.onActivityDestroy( this );
        InjectionUtils.END_INJECTION();
        super.onDestroy();
    }


    /**
     * Enhance is only notified here; super.onBackPressed is still called, so the default back
     * behaviour goes ahead whatever Enhance does.
     */
    @Inject(
            insertion = InsertionLocation.START_OF_METHOD,
            method = InjectionMethod.INSERT_OR_APPEND)
    @Override
    public void onBackPressed()
    {
        InjectionUtils.START_INJECTION();
        Enhance.onActivityBackPressed( this );
        InjectionUtils.END_INJECTION();
        super.onBackPressed();
    }


    /**
     * All three values reach Enhance unchanged and then the base class; data can be null when the
     * finished activity returned no intent.
     */
    @Inject(
            insertion = InsertionLocation.START_OF_METHOD,
            method = InjectionMethod.INSERT_OR_APPEND)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        InjectionUtils.START_INJECTION();
        Enhance.onActivityResult( this, requestCode, resultCode, data );
        InjectionUtils.END_INJECTION();
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Inject(
            insertion = InsertionLocation.START_OF_METHOD,
            method = InjectionMethod.INSERT_OR_APPEND)
    @Override
    public void sendBroadcast(Intent intent)
    {
        InjectionUtils.START_INJECTION();
        // A broadcast with the action "com.sysafen.INVOKE" is handled in process by Enhance and never
        // reaches the system; any other action passes through unchanged. The constant is placed
        // first so a null action does not throw.
        if ("com.sysafen.INVOKE".equals(intent.getAction()))
        {
            Enhance.emulateBroadcastReceive(this, intent);
            return;
        }
        InjectionUtils.END_INJECTION();
        super.sendBroadcast(intent);
    }


    /**
     * When Enhance.interceptIntent returns true, the intent is treated as consumed and
     * super.startActivity is skipped, so nothing is launched; on false the intent is started
     * normally.
     */
    @Inject(
            insertion = InsertionLocation.START_OF_METHOD,
            method = InjectionMethod.INSERT_OR_APPEND)
    @Override
    public void startActivity(Intent intent)
    {
        InjectionUtils.START_INJECTION();
        if (Enhance.interceptIntent(this, intent)) return;
        InjectionUtils.END_INJECTION();
        super.startActivity(intent);
    }

}
