/*
 * Runtime-permission request screen. onCreate reads the permission names from the launching
 * intent, and onStart asks the system for them under request code 11. onRequestPermissionsResult
 * folds the per-permission results into one AuthorisationStatus string, dispatches it as an
 * AuthorisationEvent.CHANGED event through Authorisation.extContext when that is set, and then
 * finishes the activity. Each lifecycle callback, back presses, activity results, broadcasts and
 * activity starts are also forwarded to Enhance, with the forwarding calls wrapped in
 * InjectionUtils.START_INJECTION and END_INJECTION markers.
 */
package com.elsarix.extension.message.permissions;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import com.elsarix.extension.message.permissions.events.AuthorisationEvent;
import com.elsarix.extension.message.utils.Logger;
import com.sysafen.enhance.Enhance;
import com.sysafen.enhance.injection.tools.Inject;
import com.sysafen.enhance.injection.tools.InjectionMethod;
import com.sysafen.enhance.injection.tools.InjectionUtils;
import com.sysafen.enhance.injection.tools.InsertionLocation;

public class AuthorisationActivity extends Activity
{
    private static final String     TAG = "AuthorisationActivity";

    /**
     * Only results carrying this code are dispatched as events, but the activity finishes on any
     * result.
     */
    private static final int        PERMISSIONS_REQUEST = 11;
    /**
     * Intent extra key the caller fills with a String array of permission names; onCreate reads it
     * and onStart passes it unchanged to requestPermissions.
     */
    public static final String      EXTRA_PERMISSIONS = "extra_permissions";



    /**
     * Set in onCreate and read in onStart, so it is filled before any request is made.
     */
    private String[]                _permissions;


    @Override
    @Inject(insertion = InsertionLocation.AFTER_SUPER, method = InjectionMethod.INSERT_OR_APPEND)
    protected void onStop()
    {
        super.onStop();
        InjectionUtils.START_INJECTION();
        Enhance.onActivityStop(this);
        InjectionUtils.END_INJECTION();
    }

    @Override
    protected void onCreate( Bundle bundle  )
    {
        super.onCreate(bundle);
        Enhance.onActivityCreate(this, bundle);
        _permissions = this.getIntent().getExtras().getStringArray( EXTRA_PERMISSIONS );
    }

    @Override
    @Inject(insertion = InsertionLocation.START_OF_METHOD, method = InjectionMethod.INSERT_OR_APPEND)
    protected void onPause()
    {
        InjectionUtils.START_INJECTION();
        Enhance.onActivityPause(this);
        InjectionUtils.END_INJECTION();
        super.onPause();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        Enhance.onActivityStart(this);

        // Runs on every start, so if the activity is stopped and started again before it finishes,
        // the request is made again.
        ActivityCompat.requestPermissions(this, _permissions, PERMISSIONS_REQUEST);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // Logs only the request code here; the two arrays are logged entry by entry in the loop
        // below.
        Logger.d(TAG, "onRequestPermissionsResult( %d, %s, %s )", requestCode, "", "" );

        // Starts as authorised and only moves away from it when a result is not granted. An
        // empty result array means the request was cancelled, so nothing is determined yet.
        String status = permissions.length == 0 ? AuthorisationStatus.NOT_DETERMINED : AuthorisationStatus.AUTHORISED;
        // Example: results [granted, denied with rationale] give SHOULD_EXPLAIN, while [denied
        // without rationale, denied with rationale] give DENIED; granted entries never change the
        // status.
        for (int i = 0; i < permissions.length; i++)
        {
            Logger.d( TAG, "%s=%d", permissions[i], grantResults[i] );
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED)
            {
                // The equals guard makes DENIED final: once any permission is denied without a
                // rationale, a later entry cannot relax it back to SHOULD_EXPLAIN.
                if (!status.equals( AuthorisationStatus.DENIED ) &&
                        ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]))
                {
                    status = AuthorisationStatus.SHOULD_EXPLAIN;
                }
                else
                {
                    status = AuthorisationStatus.DENIED;
                }
            }
        }

        if (PERMISSIONS_REQUEST == requestCode)
        {
            // With no extension context the computed status is dropped, but the activity still
            // finishes below.
            if (Authorisation.extContext != null)
            {
                Authorisation.extContext.dispatchEvent(AuthorisationEvent.CHANGED,
                        AuthorisationEvent.formatForEvent( status ) );
            }
        }
        // Closes the screen whatever the request code or outcome, so each launch handles exactly
        // one request.
        finish();
    }

    @Override
    @Inject(insertion = InsertionLocation.AFTER_SUPER, method = InjectionMethod.INSERT_OR_APPEND)
    protected void onResume()
    {
        super.onResume();
        InjectionUtils.START_INJECTION();
        Enhance.onActivityResume(this);
        InjectionUtils.END_INJECTION();
    }

    @Override
    @Inject(insertion = InsertionLocation.START_OF_METHOD, method = InjectionMethod.INSERT_OR_APPEND)
    protected void onDestroy()
    {
        InjectionUtils.START_INJECTION();
        Enhance.onActivityDestroy(this);
        InjectionUtils.END_INJECTION();
        super.onDestroy();
    }

    @Override
    @Inject(insertion = InsertionLocation.START_OF_METHOD, method = InjectionMethod.INSERT_OR_APPEND)
    public void onBackPressed()
    {
        InjectionUtils.START_INJECTION();
        Enhance.onActivityBackPressed(this);
        InjectionUtils.END_INJECTION();
        super.onBackPressed();
    }

    @Override
    @Inject(insertion = InsertionLocation.START_OF_METHOD, method = InjectionMethod.INSERT_OR_APPEND)
    public void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        InjectionUtils.START_INJECTION();
        Enhance.onActivityResult(this, requestCode, resultCode, data);
        InjectionUtils.END_INJECTION();
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Hands com.sysafen.INVOKE broadcasts to Enhance instead of sending them
     */
    @Override
    @Inject(insertion = InsertionLocation.START_OF_METHOD, method = InjectionMethod.INSERT_OR_APPEND)
    public void sendBroadcast( Intent intent )
    {
        InjectionUtils.START_INJECTION();
        // Broadcasts with this action go to Enhance.emulateBroadcastReceive and are not sent
        // through the system; every other action goes to super.sendBroadcast.
        if ( "com.sysafen.INVOKE".equals(intent.getAction()) )
        {
            Enhance.emulateBroadcastReceive(this, intent);
        }
        else
        {
            InjectionUtils.END_INJECTION();
            super.sendBroadcast(intent);
        }
    }

    /**
     * Lets Enhance intercept the intent before the activity is started
     */
    @Override
    @Inject(insertion = InsertionLocation.START_OF_METHOD, method = InjectionMethod.INSERT_OR_APPEND)
    public void startActivity( Intent intent )
    {
        InjectionUtils.START_INJECTION();
        // A true result means Enhance has taken the intent, so super.startActivity is skipped.
        if ( !Enhance.interceptIntent(this, intent))
        {
            InjectionUtils.END_INJECTION();
            super.startActivity(intent);
        }
    }
}
