package com.elsarix.extension.pushnotifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.adobe.air.AppEntry;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith( RobolectricTestRunner.class )
public class PushNotificationsActivityTest
{
	/**
	 * The relay activity must finish itself and start AppEntry; the started intent is returned.
	 */
	private static Intent relayed( Intent tap )
	{
		PushNotificationsActivity activity = Robolectric.buildActivity( PushNotificationsActivity.class, tap ).setup().get();
		assertTrue( activity.isFinishing() );
		Intent started = shadowOf( activity ).getNextStartedActivity();
		assertEquals( AppEntry.class.getName(), started.getComponent().getClassName() );
		return started;
	}

	@Test
	public void relaysTheExtrasAsPayloadToTheLaunchActivity() throws Exception
	{
		// String, int and boolean extras keep their JSON types in the payload.
		Intent tap = new Intent().putExtra( "title", "Hi" ).putExtra( "count", 3 ).putExtra( "silent", true );
		JSONObject payload = new JSONObject( relayed( tap ).getStringExtra( "notification_payload" ) );
		assertEquals( "Hi", payload.getString( "title" ) );
		assertEquals( 3, payload.getInt( "count" ) );
		assertTrue( payload.getBoolean( "silent" ) );
		// The payload holds exactly the extras, with nothing added.
		assertEquals( 3, payload.length() );
	}

	@Test
	public void noExtrasGiveAnEmptyPayload()
	{
		// No extras gives the text "{}", not a missing extra.
		assertEquals( "{}", relayed( new Intent() ).getStringExtra( "notification_payload" ) );
	}
}
