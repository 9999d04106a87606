package com.elsarix.extension.facebookapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class FacebookAPIContextTest extends FacebookAPITestBase
{
	/**
	 * These keys answer null. Those in STRINGS answer an empty string, and every other key answers
	 * false.
	 */
	private static final List<String> NULLS = Arrays.asList( "appEvents_setAutoLogAppEventsEnabled",
			"appEvents_setAutoInitEnabled", "appEvents_setAdvertiserIDCollectionEnabled", "getAccessToken" );

	private static final List<String> STRINGS = Arrays.asList( "graphAPI_makeRequest", "graphAPI_makeRequestBatch",
			"getCurrentUserID" );

	@Test
	public void everyKeyAnswersNotLicensed()
	{
		Map<String, FREFunction> functions = context.getFunctions();
		// The context registers exactly 42 functions, all listed below. Adding or removing one
		// must change both the count and the list.
		assertEquals( 42, functions.size() );
		FREObject arg = FREObject.newObject( "" );
		String[] keys = { "isFacebookAppInstalled", "initialise", "activateApp", "deactivateApp", "createSession",
				"requestPermissions", "closeSession", "getAccessToken", "getCurrentUserID", "isSessionOpen",
				"accountKit_getAccountInfo", "accountKit_isSupported", "accountKit_loginWithEmail",
				"accountKit_loginWithPhone", "accountKit_logout", "accountKit_setup", "appEvents_clearUserID",
				"appEvents_flush", "appEvents_isSupported", "appEvents_logEvent", "appEvents_logPurchase",
				"appEvents_setAdvertiserIDCollectionEnabled", "appEvents_setAppVersion", "appEvents_setAutoInitEnabled",
				"appEvents_setAutoLogAppEventsEnabled", "appEvents_setFlushBehaviour", "appEvents_setUserID",
				"appEvents_setUserProperties", "appInvite_canShow", "appInvite_show", "appLinks_fetchDeferredAppLink",
				"appLinks_openReferer", "gameRequest_canShow", "gameRequest_show", "graphAPI_isSupported",
				"graphAPI_makeRequest", "graphAPI_makeRequestBatch", "messageDialog_canShow", "messageDialog_show",
				"shareAPI_share", "shareDialog_canShow", "shareDialog_show" };
		for (String key : keys)
		{
			FREFunction function = functions.get( key );
			assertNotNull( key, function );
			// Each function gets two empty-string arguments. Whatever they expect, none may throw.
			FREObject result = function.call( context, new FREObject[] { arg, arg } );
			if (NULLS.contains( key )) assertNull( key, result );
			else if (STRINGS.contains( key )) assertEquals( key, "", result.getAsString() );
			else assertFalse( key, result.getAsBool() );
		}
		// Afterwards the context's v is still false and no status event has been sent.
		assertFalse( context.v );
		assertEquals( "[]", settle().toString() );
	}
}
