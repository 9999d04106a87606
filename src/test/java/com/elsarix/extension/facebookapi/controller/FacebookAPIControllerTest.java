package com.elsarix.extension.facebookapi.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.elsarix.extension.facebookapi.FacebookAPITestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

public class FacebookAPIControllerTest extends FacebookAPITestBase
{
	@Test
	public void sessionLoginFailsAsNobodyCanSignIn()
	{
		// Each call returns true when started. The session and permission requests then end in
		// error events with code -1.
		FacebookAPIController controller = context.controller();
		assertTrue( controller.initialise( "1234" ) );
		assertTrue( controller.activateApp( "1234" ) );
		assertTrue( controller.deactivateApp( "1234" ) );

		assertTrue( controller.createSession( new String[] { "email" }, true, "browser" ) );
		assertEquals( Arrays.asList( "facebookapi:session:open:error {\"errorCode\":-1,\"errorMessage\":\"not available\"}" ), settle() );
		// Cleared so the next settle sees only the next call's events.
		events.clear();

		assertTrue( controller.requestPermissions( new String[] { "publish_actions" }, false, "browser" ) );
		assertEquals( Arrays.asList( "facebookapi:permissions:request:error {\"errorCode\":-1,\"errorMessage\":\"not available\"}" ), settle() );
		events.clear();

		assertTrue( controller.closeSession( true ) );
		// Closing reports an empty access token and a null profile. After it, no token, user ID or
		// open session is left.
		assertEquals( Arrays.asList( "facebookapi:session:closed {\"accessToken\":{},\"profile\":null}" ), settle() );

		assertNull( controller.getAccessToken() );
		assertEquals( "", controller.getCurrentUserID() );
		assertFalse( controller.isSessionOpen() );
	}

	@Test
	public void withoutAnAppIdOrBehaviourNothingStarts()
	{
		FacebookAPIController controller = context.controller();
		// A null app ID makes each start call return false without sending any event.
		assertFalse( controller.initialise( null ) );
		assertFalse( controller.activateApp( null ) );
		assertFalse( controller.deactivateApp( null ) );
		// a null login behaviour throws inside and is reported as false
		assertFalse( controller.createSession( new String[] { "email" }, true, null ) );
		assertEquals( "[]", settle().toString() );
	}

	@Test
	public void facebookAppIsFoundOnlyWhenInstalled()
	{
		// Installing a bare PackageInfo under com.facebook.katana is enough to turn the answer to
		// true.
		assertFalse( context.controller().isFacebookAppInstalled() );
		PackageInfo katana = new PackageInfo();
		katana.packageName = "com.facebook.katana";
		shadowOf( RuntimeEnvironment.getApplication().getPackageManager() ).installPackage( katana );
		assertTrue( context.controller().isFacebookAppInstalled() );
	}
}
