/*
 * Activity opened from a push notification that forwards the notification's data to the app's
 * normal launch screen and then closes itself. In onCreate it turns the intent extras into a
 * payload string with PushNotificationsData, attaches it under "notification_payload" and starts
 * the launch activity. Each lifecycle callback also passes the event to Enhance. The @Inject
 * insertion setting on each method matches where its Enhance call sits, after super or at the
 * start, and START_INJECTION/END_INJECTION bracket that call. The startActivity and sendBroadcast
 * overrides let Enhance take over intents before the platform sees them.
 */
package com.elsarix.extension.pushnotifications;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sysafen.enhance.Enhance;
import com.sysafen.enhance.injection.tools.Inject;
import com.sysafen.enhance.injection.tools.InjectionMethod;
import com.sysafen.enhance.injection.tools.InjectionUtils;
import com.sysafen.enhance.injection.tools.InsertionLocation;

public class PushNotificationsActivity extends Activity
{	
	
	
	@Override
	@Inject( method = InjectionMethod.INSERT_OR_APPEND, insertion = InsertionLocation.AFTER_SUPER)
	protected void onStart()
	{
		super.onStart();
		// Runs after super, as AFTER_SUPER declares, so Enhance sees an already started activity.
		InjectionUtils.START_INJECTION();
		Enhance.onActivityStart(this);
		InjectionUtils.END_INJECTION();
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// No injection markers here, so Enhance learns of the creation before the redirect below.
		Enhance.onActivityCreate(this, savedInstanceState);

		// getExtras returns null when the intent carries no extras, and that value goes straight
		// to bundleToPayload.
		Bundle data = getIntent().getExtras();
		
		String payload = PushNotificationsData.bundleToPayload( data );
		// Resolves the app's own launcher entry, so the payload arrives where the app normally
		// starts.
		Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
		launchIntent.putExtra( "notification_payload", payload );
		// This call goes through the startActivity override below, so Enhance.interceptIntent sees
		// the launch first and may consume it.
		startActivity( launchIntent );
		// Finishing keeps this activity out of the back stack once the launch screen has been
		// started.
		this.finish();
	}
	
	
	@Override
	@Inject( method = InjectionMethod.INSERT_OR_APPEND, insertion = InsertionLocation.AFTER_SUPER)
	protected void onStop()
	{
		super.onStop();
		InjectionUtils.START_INJECTION();
		Enhance.onActivityStop(this);
		InjectionUtils.END_INJECTION();
	}
	
	
	@Override
	@Inject( method = InjectionMethod.INSERT_OR_APPEND, insertion = InsertionLocation.START_OF_METHOD)
	protected void onPause()
	{
		// START_OF_METHOD places the Enhance call before super, so it runs while the activity is
		// still resumed.
		InjectionUtils.START_INJECTION();
		Enhance.onActivityPause(this);
		InjectionUtils.END_INJECTION();
		super.onPause();
	}
	
	
	@Override
	@Inject( method = InjectionMethod.INSERT_OR_APPEND, insertion = InsertionLocation.AFTER_SUPER)
	protected void onResume()
	{
		super.onResume();
		InjectionUtils.START_INJECTION();
		Enhance.onActivityResume(this);
		InjectionUtils.END_INJECTION();
	}
	
	
    @Override
	@Inject( method = InjectionMethod.INSERT_OR_APPEND, insertion = InsertionLocation.START_OF_METHOD)
    protected void onDestroy() 
    {
    	InjectionUtils.START_INJECTION();
    	Enhance.onActivityDestroy(this);
    	InjectionUtils.END_INJECTION();
    	super.onDestroy();
    }
        
    
    @Override
	@Inject( method = InjectionMethod.INSERT_OR_APPEND, insertion = InsertionLocation.START_OF_METHOD)
	public void onBackPressed()
	{
    	InjectionUtils.START_INJECTION();
    	Enhance.onActivityBackPressed(this);
    	InjectionUtils.END_INJECTION();
		super.onBackPressed();
	}
	
	
	@Override
	@Inject( method = InjectionMethod.INSERT_OR_APPEND, insertion = InsertionLocation.START_OF_METHOD)
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		InjectionUtils.START_INJECTION();
		// Enhance gets the result before the platform's default handling.
		Enhance.onActivityResult(this, requestCode, resultCode, data);
		InjectionUtils.END_INJECTION();
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	

	@Override
	@Inject( method = InjectionMethod.INSERT_OR_APPEND, insertion = InsertionLocation.START_OF_METHOD)
	public void sendBroadcast(Intent intent)
	{
		InjectionUtils.START_INJECTION();
		// Intents with the "com.sysafen.INVOKE" action are handled by Enhance instead of being
		// broadcast.
		if( "com.sysafen.INVOKE".equals(intent.getAction()) )
		{
			Enhance.emulateBroadcastReceive(this, intent);
			return;
		}
		InjectionUtils.END_INJECTION();
		// Any other action is broadcast normally.
		super.sendBroadcast(intent);	
	}
	
	
	@Override
	@Inject( method = InjectionMethod.INSERT_OR_APPEND, insertion = InsertionLocation.START_OF_METHOD)
	public void startActivity(Intent intent)
	{
		InjectionUtils.START_INJECTION();
		// A true return means Enhance has handled the intent, so the platform start is skipped.
		if( Enhance.interceptIntent(this, intent) )
		{
			return;
		}
		InjectionUtils.END_INJECTION();
		super.startActivity(intent);
	}
}
