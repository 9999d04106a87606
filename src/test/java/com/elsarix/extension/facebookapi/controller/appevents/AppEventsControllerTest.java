package com.elsarix.extension.facebookapi.controller.appevents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elsarix.extension.facebookapi.FacebookAPITestBase;
import com.elsarix.extension.facebookapi.utils.FacebookAPIJSONUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

public class AppEventsControllerTest extends FacebookAPITestBase
{
	/** What the SDK stand-in logged. */
	private static List<String> sdkLog()
	{
		List<String> lines = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag( "AppEventsLogger" )) lines.add( item.msg );
		return lines;
	}

	@Test
	public void logsEventsPurchasesAndUserSettings() throws Exception
	{
		AppEventsController appEvents = context.controller().appEvents();
		// as LogEventFunction reads its JSON argument
		JSONObject o = new JSONObject( "{\"eventName\":\"level_up\",\"valueToSum\":2.5,\"parameters\":{\"level\":3,\"mode\":\"hard\"}}" );
		assertTrue( appEvents.logEvent( o.getString( "eventName" ), o.getDouble( "valueToSum" ),
				FacebookAPIJSONUtils.bundleFromJSONObject( o.getJSONObject( "parameters" ) ) ) );
		assertTrue( appEvents.logPurchase( 1.5, "EUR", null ) );
		assertTrue( appEvents.setUserID( "user-1" ) );
		assertTrue( appEvents.setUserID( "" ) );
		assertTrue( appEvents.setFlushBehaviour( "explicit" ) );
		assertTrue( appEvents.setUserProperties( FacebookAPIJSONUtils.bundleFromJSONObject( new JSONObject( "{\"city\":\"Lyon\"}" ) ) ) );
		appEvents.flush();

		List<String> log = sdkLog();
		// Bundle key order is not fixed, so both orders of the two parameters are accepted.
		assertTrue( log.get( 0 ), log.get( 0 ).matches( "logEvent level_up 2\\.5 Bundle\\[\\{(level=3, mode=hard|mode=hard, level=3)\\}\\]" ) );
		// An empty user ID is logged as clearUserID, and "explicit" becomes EXPLICIT_ONLY.
		assertEquals( "[logPurchase 1.5 EUR, setUserID user-1, clearUserID, setFlushBehavior EXPLICIT_ONLY, flush]",
				log.subList( 1, log.size() ).toString() );
		// the user-property update is answered with an error, which the controller ignores
		assertEquals( "[]", settle().toString() );
	}

	@Test
	public void valueIsLoggedOnlyWhenPositiveAndParametersOnlyWhenAny() throws Exception
	{
		AppEventsController appEvents = context.controller().appEvents();
		// A value of zero or less is left out of the log, and so is an empty parameter bundle.
		appEvents.logEvent( "a", 0.0, null );
		appEvents.logEvent( "b", -1.0, FacebookAPIJSONUtils.bundleFromJSONObject( new JSONObject( "{}" ) ) );
		appEvents.logEvent( "c", 3.0, null );
		assertEquals( "[logEvent a, logEvent b, logEvent c 3.0]", sdkLog().toString() );
	}

	@Test
	public void refusesUnknownCurrencyAndFlushBehaviour()
	{
		AppEventsController appEvents = context.controller().appEvents();
		// The currency code must be a known one, so "EURO" fails. Flush behaviour is
		// case-sensitive: "Auto" fails and "auto" maps to AUTO.
		assertFalse( appEvents.logPurchase( 1.0, "EURO", null ) );
		assertFalse( appEvents.setFlushBehaviour( "Auto" ) );
		assertTrue( appEvents.setFlushBehaviour( "auto" ) );
		assertEquals( "[setFlushBehavior AUTO]", sdkLog().toString() );
	}
}
