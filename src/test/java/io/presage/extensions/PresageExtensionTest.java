package io.presage.extensions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.os.Looper;

import com.adobe.air.AppEntry;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PresageExtensionTest
{
	private final List<String> events = new ArrayList<String>();
	private FREContext context;

	@Before
	public void setUp()
	{
		Robolectric.buildActivity( AppEntry.class ).setup();
		// Records each status event as "code level", in order.
		FREContext.statusEventListener = (c, code, level) -> events.add( code + " " + level );
		FREExtension extension = new PresageExtension();
		extension.initialize();
		context = extension.createContext( "" );
	}

	@After
	public void tearDown()
	{
		// The listener is static, so it is cleared here; otherwise a later test would still record
		// into this list.
		FREContext.statusEventListener = null;
		context.dispose();
	}

	private FREObject call( String key, FREObject... args )
	{
		FREObject result = context.getFunctions().get( key ).call( context, args );
		// Idles the main looper so events posted by the call are dispatched before the caller
		// checks.
		shadowOf( Looper.getMainLooper() ).idle();
		return result;
	}

	@Test
	public void functionsAnswerByKeyAndAdsAreNeverAvailable() throws Exception
	{
		assertTrue( call( "test" ).getAsBool() );
		assertNull( call( "initContext" ) );
		assertEquals( Build.VERSION.SDK, call( "getAndroidSDKVersion" ).getAsString() );
		assertNull( call( "startPresage" ) );
		assertNull( call( "startPresage", FREObject.newObject( "key" ) ) );
		assertFalse( call( "canShow" ).getAsBool() );
		// None of these calls dispatches a status event.
		assertTrue( events.isEmpty() );

		call( "adToServe" );
		call( "load" );
		call( "load", FREObject.newObject( 3 ) );
		call( "show" );
		call( "launchWithEula" );
		// adToServe, both loads and show each report ad_not_available, while launchWithEula
		// reports eula_not_found.
		assertEquals( Arrays.asList( "ad_not_available ok", "ad_not_available ok", "ad_not_available ok",
				"ad_not_available ok", "eula_not_found ok" ), events );
	}

	@Test
	public void loadWithANonIntegerCountLoadsNothing()
	{
		// A load with a non-integer count returns null and dispatches nothing, unlike a load with
		// no count.
		assertNull( call( "load", FREObject.newObject( "three" ) ) );
		assertTrue( events.isEmpty() );
	}
}
