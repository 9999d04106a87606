package com.sysafen.enhance.airconnector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.adobe.air.AppEntry;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.sysafen.enhance.Enhance;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** The Enhance connector as the AIR runtime calls it: extension -> createContext -> function by key. */
@RunWith( RobolectricTestRunner.class )
public class EnhanceAirExtensionTest
{
	private final List<String> events = new ArrayList<String>();
	private FREContext context;

	@Before
	public void setUp()
	{
		Robolectric.buildActivity( AppEntry.class ).setup();
		// An empty level is dropped, so events without data read as the bare code.
		FREContext.statusEventListener = (c, code, level) -> events.add( level.isEmpty() ? code : code + " " + level );
		EnhanceAirExtension extension = new EnhanceAirExtension();
		extension.initialize();
		context = extension.createContext( "" );
		// Logs from setup are cleared, so enhanceLog shows only calls made by the test.
		ShadowLog.clear();
	}

	@After
	public void tearDown()
	{
		FREContext.statusEventListener = null;
		context.dispose();
	}

	/** Calls the key with Strings, ints, doubles as FREObjects; answers the result as text (null for none). */
	private String call( String key, Object... args )
	{
		FREObject[] objects = new FREObject[args.length];
		for (int i = 0; i < args.length; i++)
		{
			Object a = args[i];
			// Only Integer and Double become numbers. Anything else, including null, goes through
			// the String overload, and any other type throws ClassCastException.
			objects[i] = a instanceof Integer ? FREObject.newObject( (Integer) a )
					: a instanceof Double ? FREObject.newObject( (Double) a ) : FREObject.newObject( (String) a );
		}
		FREObject result = context.getFunctions().get( key ).call( context, objects );
		// A Java null result stays distinct from an object whose text is "null", as getMarket
		// answers.
		return result == null ? null : result.toString();
	}

	private List<String> events()
	{
		// The main looper is idled first, so posted events are in the list.
		shadowOf( Looper.getMainLooper() ).idle();
		return events;
	}

	/** What the Enhance SDK was asked to do, in order. */
	private List<String> enhanceLog()
	{
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag( "Enhance" ))
			messages.add( item.msg );
		return messages;
	}

	@Test
	public void interstitialsAreNeverReady()
	{
		assertNull( call( "requestInterstitialEvents" ) );
		assertEquals( "false", call( "isInterstitialReady", "default" ) );
		assertNull( call( "showInterstitialAd", "default" ) );
		assertEquals( List.of( "showInterstitialAd default: no ad" ), enhanceLog() );
		assertEquals( List.of(), events() );
	}

	@Test
	public void rewardedAdIsUnavailable()
	{
		assertEquals( "false", call( "isRewardedAdReady", "neutral" ) );
		assertNull( call( "showRewardedAd", "neutral" ) );
		assertEquals( List.of( "onRewardUnavailable" ), events() );
		assertEquals( "null", call( "getSdkIdForLastReward" ) );
	}

	/** The SDK's reward callback: COINS carry their amount, any other type is an item with no payload. */
	@Test
	public void rewardGrantSplitsCoinsFromItems() throws Exception
	{
		Map<String, com.adobe.fre.FREFunction> functions = context.getFunctions();
		// This builds the callback that showRewardedAd hands to the SDK and calls it directly.
		Enhance.RewardCallback callback = (Enhance.RewardCallback) anonymous( functions.get( "showRewardedAd" ) );
		callback.onRewardGranted( 50, Enhance.RewardType.COINS );
		// An ITEM reward drops its amount: 2 yields a bare onItemRewardGranted.
		callback.onRewardGranted( 2, Enhance.RewardType.ITEM );
		callback.onRewardDeclined();
		assertEquals( List.of( "onCoinsRewardGranted 50", "onItemRewardGranted", "onRewardDeclined" ), events() );
	}

	/** The app config map arrives as one JSON object string. */
	@Test
	public void appConfigIsSentAsJson() throws Exception
	{
		assertNull( call( "requestAppConfig" ) );
		com.sysafen.enhance.connector.FglEnhance.AppConfigCallback callback =
				(com.sysafen.enhance.connector.FglEnhance.AppConfigCallback) anonymous( context.getFunctions().get( "requestAppConfig" ) );
		callback.onAppConfigReceived( Collections.singletonMap( "difficulty", "hard" ) );
		assertEquals( List.of( "onAppConfigReceived {\"difficulty\":\"hard\"}" ), events() );
	}

	/** The callback that a function hands to the SDK (its first anonymous class), made on that function. */
	private static Object anonymous( Object function ) throws Exception
	{
		// This depends on the callback being the function's first anonymous class, with the "$1"
		// suffix. Its first declared constructor must take only the enclosing function.
		Constructor<?> constructor = Class.forName( function.getClass().getName() + "$1" ).getDeclaredConstructors()[0];
		constructor.setAccessible( true );
		return constructor.newInstance( function );
	}

	@Test
	public void bannersTakeBottomOnlyForBottom()
	{
		assertEquals( "false", call( "isBannerAdReady", "default" ) );
		// Only "bottom" maps to BOTTOM; "center" falls to TOP.
		call( "showBannerAdWithPosition", "default", "bottom" );
		call( "showBannerAdWithPosition", "default", "center" );
		// The rect arguments x, y, width and height log as "0,10 320x50".
		call( "showBannerAdWithRect", "default", 0, 10, 320, 50 );
		call( "hideBannerAd" );
		assertEquals( List.of( "showBannerAdWithPosition default BOTTOM: no ad", "showBannerAdWithPosition default TOP: no ad",
				"showBannerAdWithRect default 0,10 320x50: no ad", "hideBannerAd" ), enhanceLog() );
	}

	@Test
	public void specialOfferOfferwallAndCurrency()
	{
		assertEquals( "false", call( "isSpecialOfferReady", "default" ) );
		assertEquals( "false", call( "isOfferwallReady", "default" ) );
		call( "showSpecialOffer", "default" );
		call( "showOfferwall", "wall" );
		assertNull( call( "setCurrencyCallback" ) );
		assertEquals( List.of( "showSpecialOffer default: no ad", "showOfferwall wall: no ad" ), enhanceLog() );
		assertEquals( List.of(), events() );
	}

	@Test
	public void analyticsReachTheSdk()
	{
		call( "logEvent", "start" );
		// Arguments after the name form a key/value pair: "level", "3" gives level=3.
		call( "logEvent", "end", "level", "3" );
		call( "logEventWithParameters", "end", "{\"level\":3}" );
		// The JSON object becomes a map, e.g. {"item":"coins"} logs {item=coins}.
		call( "logPurchaseEvent", "EUR", "store", 1.5, "{\"item\":\"coins\"}" );
		call( "logMessage", "game", "hi" );
		call( "setCurrentScreen", "menu" );
		assertEquals( List.of( "logEvent start", "logEvent end level=3", "logEventWithParameters end {level=3}",
				"logPurchaseEvent EUR store 1.5 {item=coins}", "logMessage game: hi", "setCurrentScreen menu" ), enhanceLog() );
	}

	@Test
	public void analyticsDropWhatDoesNotParse()
	{
		// A missing name, non-JSON parameters, or an array instead of an object reach the SDK not
		// at all, and no exception escapes.
		call( "logEvent" );
		call( "logEventWithParameters", "end", "not json" );
		call( "logPurchaseEvent", "EUR", "store", 1.5, "[1]" );
		assertEquals( List.of(), enhanceLog() );
	}

	@Test
	public void appInfoAndConfig()
	{
		assertEquals( "1.0", call( "getAppVersionName" ) );
		assertEquals( "1", call( "getAppVersionCode" ) );
		assertEquals( "null", call( "getMarket" ) );
		assertEquals( "null", call( "getConfigVariable", "difficulty" ) );
		assertEquals( "false", call( "isEnhanced" ) );
		call( "setSdkValue", "mediabrix", "rally_zone", "z1" );
		assertEquals( List.of( "setSdkValue mediabrix rally_zone=z1" ), enhanceLog() );
	}

	@Test
	public void localNotificationPermissionFollowsTheGrant()
	{
		call( "requestLocalNotificationPermission" );
		// The first request comes before the grant and is refused; the second comes after it.
		shadowOf( (Application) RuntimeEnvironment.getApplication() ).grantPermissions( Manifest.permission.POST_NOTIFICATIONS );
		call( "requestLocalNotificationPermission" );
		// The delay of 60 is logged, but the "Coins" text is not.
		call( "enableLocalNotification", "Back", "Coins", 60 );
		call( "disableLocalNotification" );
		assertEquals( List.of( "onLocalNotificationPermissionRefused", "onLocalNotificationPermissionGranted" ), events() );
		assertEquals( List.of( "enableLocalNotification Back in 60", "disableLocalNotification" ), enhanceLog() );
	}

	@Test
	public void purchasesAnswerUnpaid()
	{
		assertEquals( "false", call( "isPurchasingSupported" ) );
		call( "attemptPurchase", "coins" );
		call( "consumePurchase", "coins" );
		// Display price, title and description echo the default given.
		assertEquals( "0.99", call( "getPurchaseDisplayPrice", "coins", "0.99" ) );
		assertEquals( "Coins", call( "getPurchaseDisplayTitle", "coins", "Coins" ) );
		assertEquals( "A bag", call( "getPurchaseDisplayDescription", "coins", "A bag" ) );
		assertEquals( "false", call( "isPurchaseItemOwned", "no_ads" ) );
		assertEquals( "0", call( "getOwnedPurchaseItemCount", "coins" ) );
		assertEquals( "false", call( "isRestoringNeeded" ) );
		call( "restorePurchases" );
		call( "manuallyRestorePurchases" );
		// Restore succeeds while manual restore fails; attempt and consume both fail.
		assertEquals( List.of( "onPurchaseFailed", "onConsumeFailed", "onRestoreSuccess", "onManualRestoreFailed" ), events() );
	}

	/** A purchase or consume that throws before reaching the SDK still ends in its failure event. */
	@Test
	public void purchaseWithoutArgumentsFails()
	{
		call( "attemptPurchase" );
		call( "consumePurchase" );
		assertEquals( List.of( "onPurchaseFailed", "onConsumeFailed" ), events() );
	}

	@Test
	public void dataConsentIsNotRequired()
	{
		call( "requiresDataConsentOptIn" );
		call( "serviceTermsOptIn", "analytics,ads" );
		call( "serviceTermsOptIn" );
		call( "showServiceOptInDialogs" );
		call( "showServiceOptInDialogs", "analytics" );
		call( "serviceTermsOptOut" );
		// Each showServiceOptInDialogs completes with or without a list, and an opt-in list is
		// split on commas.
		assertEquals( List.of( "onServiceOptInNotRequired", "onDialogComplete", "onDialogComplete" ), events() );
		assertEquals( List.of( "serviceTermsOptIn [analytics, ads]", "serviceTermsOptIn", "serviceTermsOptOut" ), enhanceLog() );
	}

	@Test
	public void aNullServiceListOptsInWholeAndStillCompletesTheDialog()
	{
		// The cast passes one null argument rather than a null varargs array.
		call( "serviceTermsOptIn", (Object) null );
		call( "showServiceOptInDialogs", (Object) null );
		assertEquals( List.of( "onDialogComplete" ), events() );
		assertEquals( List.of( "serviceTermsOptIn" ), enhanceLog() );
	}
}
