package com.elsarix.extension.facebookapi.controller.appinvites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.adobe.air.AppEntry;
import com.elsarix.extension.facebookapi.FacebookAPITestBase;
import com.facebook.share.model.AppInviteContent;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class AppInviteControllerTest extends FacebookAPITestBase
{
	@Test
	public void invitesCantShowAndTheDeferredLinkIsNone()
	{
		AppInviteController appInvite = context.controller().appInvite();
		assertFalse( appInvite.canShow() );
		assertFalse( appInvite.show( new AppInviteContent.Builder().setApplinkUrl( "https://example.com/app" ).build() ) );
		assertTrue( appInvite.fetchDeferredAppLink() );
		// With no deferred link, fetch still returns true and completes with an empty object.
		assertEquals( "[facebookapi:applink:fetch:complete {}]", settle().toString() );
	}

	@Test
	public void launchAppLinkIsDispatchedAndItsRefererOpens() throws Exception
	{
		Bundle referer = new Bundle();
		referer.putString( "url", "https://example.com/back" );
		Bundle appLink = new Bundle();
		appLink.putString( "target_url", "https://example.com/app/42" );
		appLink.putBundle( "referer_app_link", referer );
		// The activity is launched with app-link data in its intent. Initialising then sends
		// exactly one applink event.
		Robolectric.buildActivity( AppEntry.class, new Intent( Intent.ACTION_VIEW ).putExtra( "al_applink_data", appLink ) ).setup();

		assertTrue( context.controller().initialise( "1234" ) );
		assertEquals( 1, settle().size() );
		assertTrue( events.get( 0 ), events.get( 0 ).startsWith( "facebookapi:applink {" ) );
		// The event's JSON payload follows the event code and one space.
		JSONObject event = new JSONObject( events.get( 0 ).substring( "facebookapi:applink ".length() ) );
		assertEquals( "https://example.com/app/42", event.getString( "targetUrl" ) );

		// the script side hands dataJSON back to open the referer
		AppInviteController appInvite = context.controller().appInvite();
		assertTrue( appInvite.openReferer( new JSONObject( event.getString( "dataJSON" ) ) ) );
		Intent started = shadowOf( RuntimeEnvironment.getApplication() ).getNextStartedActivity();
		assertEquals( "https://example.com/back", started.getDataString() );
		// A referer without a url cannot be opened, so the call returns false.
		assertFalse( appInvite.openReferer( new JSONObject( "{\"referer_app_link\":{}}" ) ) );
	}
}
