package com.elsarix.extension.facebookapi;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.adobe.air.AppEntry;
import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the host activity and a context through the extension, as the runtime does, and collects
 * the status events as "code level".
 */
@RunWith(RobolectricTestRunner.class)
public abstract class FacebookAPITestBase
{
	/**
	 * Filled by the status-event listener. Tests clear it between steps.
	 */
	protected final List<String> events = new ArrayList<String>();
	protected FacebookAPIContext context;

	@Before
	public void createContext()
	{
		// The host activity must exist before the extension creates its context.
		Robolectric.buildActivity( AppEntry.class ).setup();
		FREContext.statusEventListener = (c, code, level) -> events.add( code + " " + level );
		FacebookAPIExtension extension = new FacebookAPIExtension();
		extension.initialize();
		context = (FacebookAPIContext) extension.createContext( "" );
	}

	@After
	public void disposeContext()
	{
		context.dispose();
		// The listener is static, so it is cleared here to keep one test's events out of the next.
		FREContext.statusEventListener = null;
	}

	/** Lets the main looper run, so the SDK's callbacks and the events arrive. */
	protected List<String> settle()
	{
		shadowOf( Looper.getMainLooper() ).idle();
		return events;
	}

	/** An AS object from names and values; a String value becomes an AS string. */
	protected static FREObject object( Object... namesAndValues )
	{
		FREObject object = FREObject.newObject( "Object", null );
		for (int i = 0; i < namesAndValues.length; i += 2)
			object.setProperty( (String) namesAndValues[i], value( namesAndValues[i + 1] ) );
		return object;
	}

	/**
	 * Builds an AS array in the given order, with the same value rules as object.
	 */
	protected static FREArray array( Object... values )
	{
		FREArray array = FREArray.newArray( values.length );
		for (int i = 0; i < values.length; i++) array.setObjectAt( i, value( values[i] ) );
		return array;
	}

	private static FREObject value( Object value )
	{
		return value instanceof String ? FREObject.newObject( (String) value ) : (FREObject) value;
	}
}
