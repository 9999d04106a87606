package com.elsarix.extension.ironsource;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.adobe.air.AppEntry;
import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREObject;
import com.elsarix.extension.ironsource.chartboost.ChartboostExtension;
import com.elsarix.extension.ironsource.chartboost.controller.ChartboostController;
import com.elsarix.extension.ironsource.facebookaudience.FacebookAudienceExtension;
import com.elsarix.extension.ironsource.facebookaudience.controller.FacebookAudienceController;
import com.elsarix.extension.ironsource.tapjoy.TapjoyExtension;
import com.elsarix.extension.ironsource.tapjoy.controller.TapjoyController;
import com.facebook.ads.AdSettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IronSourceTest
{
	/**
	 * Every context made through create is kept here, so tearDown disposes it even when a test
	 * fails partway.
	 */
	private final List<FREContext> _contexts = new ArrayList<FREContext>();

	@After
	public void tearDown()
	{
		for (FREContext context : _contexts) context.dispose();
	}

	/**
	 * The extension is initialized before it is asked for a context, and the context is recorded
	 * for disposal.
	 */
	private FREContext create( FREExtension extension )
	{
		extension.initialize();
		FREContext context = extension.createContext( "" );
		_contexts.add( context );
		return context;
	}

	private static FREObject call( FREContext context, String key, FREObject... args )
	{
		// A key that is not registered gives a null function, and this line then throws
		// NullPointerException.
		return context.getFunctions().get( key ).call( context, args );
	}

	@Test
	public void noPlacementIsCappedNamedOrDefault()
	{
		FREContext context = create( new IronSourceExtension() );
		assertFalse( call( context, "isRewardedVideoCappedForPlacement", FREObject.newObject( "DefaultRewardedVideo" ) ).getAsBool() );
		// A null placement must still answer a boolean false rather than a null result.
		assertFalse( call( context, "isRewardedVideoCappedForPlacement", (FREObject) null ).getAsBool() );
	}

	@Test
	public void adaptersAnswerSupportVersionAndImplementation()
	{
		create( new ChartboostExtension() );
		create( new TapjoyExtension() );
		create( new FacebookAudienceExtension() );
		// These pair by index with _contexts, which follows the order of the create calls above:
		// Chartboost, Tapjoy, Facebook Audience. Reordering either list breaks the pairing.
		String[] versions = { "4.3.11", "1.0", "4.3.39" };
		for (int i = 0; i < 3; i++)
		{
			FREContext context = _contexts.get( i );
			assertTrue( call( context, "isSupported" ).getAsBool() );
			assertEquals( versions[i], call( context, "version" ).getAsString() );
			assertEquals( "Android", call( context, "implementation" ).getAsString() );
		}
	}

	@Test
	public void adSettingsGoToTheAudienceNetwork()
	{
		FREContext context = create( new FacebookAudienceExtension() );
		FREArray options = FREArray.newArray( 1 );
		options.setObjectAt( 0, FREObject.newObject( "LDU" ) );
		// The option array, country and state must land unchanged in AdSettings' static fields,
		// and the function returns null.
		assertNull( call( context, "adSettings_setDataProcessingOptions", options, FREObject.newObject( 1 ), FREObject.newObject( 1000 ) ) );
		assertArrayEquals( new String[] { "LDU" }, AdSettings.dataProcessingOptions );
		assertEquals( 1, AdSettings.dataProcessingCountry );
		assertEquals( 1000, AdSettings.dataProcessingState );
		assertNull( call( context, "adSettings_setAdvertiserTrackingEnabled", FREObject.newObject( true ) ) );
	}

	/** Puts a controller that records what reaches it in place of the context's own. */
	private void record( FREContext context, Object controller ) throws Exception
	{
		// This needs the context class to declare a field named exactly "_controller"; otherwise
		// getDeclaredField throws NoSuchFieldException.
		java.lang.reflect.Field field = context.getClass().getDeclaredField( "_controller" );
		field.setAccessible( true );
		field.set( context, controller );
	}

	@Test
	public void adapterContextsRelayTheActivityToTheirControllers() throws Exception
	{
		ActivityController<AppEntry> activity = Robolectric.buildActivity( AppEntry.class ).setup();
		final List<String> seen = new ArrayList<String>();
		// Each anonymous subclass records only onPause and onActivityResult.
		record( create( new ChartboostExtension() ), new ChartboostController( null ) {
			public void onPause() { seen.add( "chartboost pause" ); }
			public void onActivityResult( int request, int result, Intent data ) { seen.add( "chartboost result " + request ); }
		} );
		record( create( new TapjoyExtension() ), new TapjoyController( null ) {
			public void onPause() { seen.add( "tapjoy pause" ); }
			public void onActivityResult( int request, int result, Intent data ) { seen.add( "tapjoy result " + request ); }
		} );
		record( create( new FacebookAudienceExtension() ), new FacebookAudienceController( null ) {
			public void onPause() { seen.add( "audience pause" ); }
			public void onActivityResult( int request, int result, Intent data ) { seen.add( "audience result " + request ); }
		} );
		Intent request = new Intent( "x" );
		// Request code 7 must reach every controller unchanged.
		activity.get().startActivityForResult( request, 7 );
		shadowOf( activity.get() ).receiveResult( request, Activity.RESULT_OK, null );
		activity.pause();
		// All results come before any pause, and each group follows context creation order.
		assertEquals( Arrays.asList( "chartboost result 7", "tapjoy result 7", "audience result 7",
				"chartboost pause", "tapjoy pause", "audience pause" ), seen );
	}
}
