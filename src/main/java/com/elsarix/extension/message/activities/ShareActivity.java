/*
 * Passes this activity's lifecycle callbacks, back press, activity result, broadcast and
 * startActivity calls to the Enhance library. Start and resume run super first and then notify
 * Enhance. Pause, destroy, back press and activity result notify Enhance first and then call
 * super. Each forwarded call, apart from the one in onCreate, is wrapped in InjectionUtils
 * START_INJECTION and END_INJECTION markers. The @Inject annotation on each method gives where
 * that block sits relative to super.
 */
package com.elsarix.extension.message.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sysafen.enhance.Enhance;
import com.sysafen.enhance.injection.tools.Inject;
import com.sysafen.enhance.injection.tools.InjectionMethod;
import com.sysafen.enhance.injection.tools.InjectionUtils;
import com.sysafen.enhance.injection.tools.InsertionLocation;

public class ShareActivity extends Activity
{
    public static final String TAG = "ShareActivity";


    @Override
    @Inject( insertion  = InsertionLocation.AFTER_SUPER, method = InjectionMethod.INSERT_OR_APPEND )
    protected void onStart()
    {
        super.onStart();

        // The marked block comes after super.onStart, as AFTER_SUPER on the annotation states.
        InjectionUtils.START_INJECTION();
        Enhance.onActivityStart( this );
        InjectionUtils.END_INJECTION();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Enhance is notified after the framework creates the activity; the bundle is null on a
        // first launch and holds saved state on recreation.
        Enhance.onActivityCreate( this, savedInstanceState );
    }



    @Override
    @Inject( insertion  = InsertionLocation.AFTER_SUPER, method = InjectionMethod.INSERT_OR_APPEND )
    protected void onStop()
    {
        super.onStop();

        InjectionUtils.START_INJECTION();
        // Enhance is notified only after the superclass has completed the stop.
        Enhance.onActivityStop( this );
        InjectionUtils.END_INJECTION();
    }

    @Override
    @Inject( insertion  = InsertionLocation.START_OF_METHOD, method = InjectionMethod.INSERT_OR_APPEND )
    protected void onPause()
    {
        // Enhance is notified before super.onPause, while the activity is still resumed, per
        // START_OF_METHOD.
        InjectionUtils.START_INJECTION();
        Enhance.onActivityPause( this );
        InjectionUtils.END_INJECTION();
        super.onPause();
    }

    @Override
    @Inject( insertion  = InsertionLocation.AFTER_SUPER, method = InjectionMethod.INSERT_OR_APPEND )
    protected void onResume()
    {
        super.onResume();
        
        InjectionUtils.START_INJECTION();
        // Runs after super.onResume, so the activity is already in its resumed state when Enhance
        // is told.
        Enhance.onActivityResume( this );
        InjectionUtils.END_INJECTION();
    }

    @Override
    @Inject( insertion  = InsertionLocation.START_OF_METHOD, method = InjectionMethod.INSERT_OR_APPEND )
    protected void onDestroy()
    {
        InjectionUtils.START_INJECTION();
        // Enhance is notified before the superclass destroys the activity.
        Enhance.onActivityDestroy( this );
        InjectionUtils.END_INJECTION();
        super.onDestroy();
    }

    @Override
    @Inject( insertion  = InsertionLocation.START_OF_METHOD, method = InjectionMethod.INSERT_OR_APPEND )
    public void onBackPressed()
    {
        InjectionUtils.START_INJECTION();
        // Enhance is notified ahead of super.onBackPressed, which by default finishes the
        // activity.
        Enhance.onActivityBackPressed( this );
        InjectionUtils.END_INJECTION();
        super.onBackPressed();
    }

    @Override
    @Inject( insertion  = InsertionLocation.START_OF_METHOD, method = InjectionMethod.INSERT_OR_APPEND )
    public void onActivityResult( int requestCode, int resultCode, Intent intent )
    {
        InjectionUtils.START_INJECTION();
        // Enhance sees the codes and the result intent first; that intent can be null when no data
        // came back.
        Enhance.onActivityResult( this, requestCode, resultCode, intent );
        InjectionUtils.END_INJECTION();
        super.onActivityResult( requestCode, resultCode, intent );
    }

    @Override
    @Inject( insertion  = InsertionLocation.START_OF_METHOD, method = InjectionMethod.INSERT_OR_APPEND )
    public void sendBroadcast(Intent intent)
    {
        InjectionUtils.START_INJECTION();
        // An intent with action com.sysafen.INVOKE is handed to Enhance in-process rather than
        // broadcast; any other action, including null, is broadcast normally.
        if("com.sysafen.INVOKE".equals(intent.getAction()))
        {
            Enhance.emulateBroadcastReceive(this, intent);
        }
        else
        {
            InjectionUtils.END_INJECTION();
            super.sendBroadcast(intent);
        }
    }

    @Override
    @Inject( insertion  = InsertionLocation.START_OF_METHOD, method = InjectionMethod.INSERT_OR_APPEND )
    public void startActivity(Intent intent)
    {
        InjectionUtils.START_INJECTION();
        // A true result from Enhance means the intent was handled, and the launch is skipped;
        // false lets it start normally.
        if(Enhance.interceptIntent(this, intent)) {
            return;
        }
        InjectionUtils.END_INJECTION();
        super.startActivity(intent);
    }
}
