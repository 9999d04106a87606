package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.adobe.air.AppEntry;
import com.adobe.fre.FREArray;
import com.adobe.fre.FREBitmapData;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The start: does the AIR runtime's part for one calls file, on Robolectric's Android.
 * Run as: mvn -q test -Dtest=AirHost -Dcalls=examples/NAME.calls
 * Each line is "EXTENSION_CLASS KEY [JSON array of arguments]"; lines starting with # are comments.
 * For the Enhance core's part, a line "plugin PLUGIN_CLASS METHOD [string arguments]" creates the plug-in once
 * with its no-argument constructor and calls the method; an Activity parameter gets the host activity.
 * Prints each call's result, each status event and each activity that the call started.
 */
@RunWith(RobolectricTestRunner.class)
public class AirHost
{
	/**
	 * One context per extension class, created on first use and kept for the whole run.
	 */
	private final Map<String, FREContext> _contexts = new HashMap<String, FREContext>();
	/**
	 * Each context's function map is fetched once, when the context is created.
	 */
	private final Map<FREContext, Map<String, FREFunction>> _functions = new HashMap<FREContext, Map<String, FREFunction>>();
	/**
	 * Plug-ins keyed by class name, so later lines call the same instance.
	 */
	private final Map<String, Object> _plugins = new HashMap<String, Object>();
	private Activity _activity;

	@Test
	public void run() throws Exception
	{
		_activity = Robolectric.buildActivity( AppEntry.class ).setup().get();
		// the stand-ins of the ad, analytics and social services log what they are asked: show the log
		ShadowLog.stream = System.out;
		// Prints every status event that any context dispatches.
		FREContext.statusEventListener = (context, code, level) -> System.out.println( "event " + code + " " + level );

		// Without -Dcalls the property is null and building the path throws.
		for (String line : Files.readAllLines( Paths.get( System.getProperty( "calls" ) ) ))
		{
			line = line.trim();
			// Blank lines and lines starting with # are skipped.
			if (line.isEmpty() || line.startsWith( "#" )) continue;
			System.out.println( "> " + line );
			if (line.startsWith( "plugin " ))
			{
				// A plugin line splits on every run of whitespace, so its string arguments cannot
				// contain spaces.
				plugin( line.split( "\\s+" ) );
				// some plug-ins show their ads from a thread of their own after a short delay
				Thread.sleep( 200 );
				settle();
				continue;
			}
			// A limit of 3 keeps the JSON argument array whole even if it contains spaces; with no
			// third part the call gets no arguments.
			String[] parts = line.split( "\\s+", 3 );
			FREContext context = context( parts[0] );
			// An unknown function key is reported and the line skipped, but an unknown extension
			// class throws and ends the run.
			FREFunction function = _functions.get( context ).get( parts[1] );
			if (function == null)
			{
				System.out.println( "no function " + parts[1] );
				continue;
			}
			FREObject result = function.call( context, arguments( new JSONArray( parts.length > 2 ? parts[2] : "[]" ) ) );
			System.out.println( "result " + result );
			settle();
		}
	}

	/** Creates each extension once, as the runtime does: initialize(), createContext(""), then getFunctions(). */
	private FREContext context( String extensionClass ) throws Exception
	{
		FREContext context = _contexts.get( extensionClass );
		if (context == null)
		{
			// The extension class needs an accessible no-argument constructor.
			FREExtension extension = (FREExtension) Class.forName( extensionClass ).getDeclaredConstructor().newInstance();
			extension.initialize();
			context = extension.createContext( "" );
			_contexts.put( extensionClass, context );
			_functions.put( context, context.getFunctions() );
		}
		return context;
	}

	/** Calls a plug-in's method as the Enhance core does; String parameters take the line's arguments. */
	private void plugin( String[] parts ) throws Exception
	{
		Object plugin = _plugins.get( parts[1] );
		if (plugin == null)
		{
			plugin = Class.forName( parts[1] ).getDeclaredConstructor().newInstance();
			_plugins.put( parts[1], plugin );
		}
		// Everything after the method name is a string argument, so a plugin line needs at least a
		// class and a method name.
		List<String> strings = Arrays.asList( parts ).subList( 3, parts.length );
		for (Method method : plugin.getClass().getMethods())
		{
			Class<?>[] types = method.getParameterTypes();
			// Takes the first public method with that name whose count of String parameters
			// matches; e.g. "plugin X show a b" can match show(Activity, String, String).
			if (!method.getName().equals( parts[2] ) || Arrays.stream( types ).filter( t -> t == String.class ).count() != strings.size()) continue;
			Object[] args = new Object[ types.length ];
			for (int i = 0, next = 0; i < types.length; i++)
			{
				// Parameters that are neither String nor Activity are passed as null.
				if (types[i] == String.class) args[i] = strings.get( next++ );
				else if (types[i] == Activity.class) args[i] = _activity;
			}
			Object result = method.invoke( plugin, args );
			if (method.getReturnType() != void.class) System.out.println( "result " + result );
			return;
		}
		System.out.println( "no method " + parts[2] );
	}

	/** Lets the main looper run, then prints the activities that were started. */
	private static void settle()
	{
		shadowOf( Looper.getMainLooper() ).idle();
		Intent started;
		// Each call removes the start it returns, so the loop drains them and no start is printed
		// twice.
		while ((started = shadowOf( RuntimeEnvironment.getApplication() ).getNextStartedActivity()) != null)
		{
			System.out.println( "started " + started + " extras " + started.getExtras() );
		}
	}

	private static FREObject[] arguments( JSONArray json ) throws Exception
	{
		FREObject[] args = new FREObject[ json.length() ];
		for (int i = 0; i < args.length; i++) args[i] = value( json.get( i ) );
		return args;
	}

	private static FREObject value( Object json ) throws Exception
	{
		// JSON null becomes a null String object.
		if (json == JSONObject.NULL) return FREObject.newObject( (String) null );
		if (json instanceof String) return FREObject.newObject( (String) json );
		if (json instanceof Boolean) return FREObject.newObject( (Boolean) json );
		// Integer and Long both become int; a Long outside int range wraps.
		if (json instanceof Integer || json instanceof Long) return FREObject.newObject( ((Number) json).intValue() );
		// Any other number, such as 1.5, becomes a double.
		if (json instanceof Number) return FREObject.newObject( ((Number) json).doubleValue() );
		if (json instanceof JSONArray)
		{
			JSONArray array = (JSONArray) json;
			FREArray result = FREArray.newArray( array.length() );
			for (int i = 0; i < array.length(); i++) result.setObjectAt( i, value( array.get( i ) ) );
			return result;
		}
		JSONObject object = (JSONObject) json;
		// An object {"bitmap":[width,height,"#AARRGGBB"]} becomes bitmap data filled with that
		// colour; other objects fall through to plain Objects.
		JSONArray bitmap = object.optJSONArray( "bitmap" );
		if (bitmap != null)
		{
			long argb = Long.parseLong( bitmap.getString( 2 ).substring( 1 ), 16 );
			// Each cast keeps the low 8 bits, so "#80FF0000" gives the bytes 0x80, 0xFF, 0x00,
			// 0x00 in that order.
			Byte[] fill = { (byte) (argb >> 24), (byte) (argb >> 16), (byte) (argb >> 8), (byte) argb };
			return FREBitmapData.newBitmapData( bitmap.getInt( 0 ), bitmap.getInt( 1 ), true, fill );
		}
		// Each key becomes a property, converted recursively by the same rules.
		FREObject result = FREObject.newObject( "Object", null );
		for (Iterator<String> keys = object.keys(); keys.hasNext(); )
		{
			String key = keys.next();
			result.setProperty( key, value( object.get( key ) ) );
		}
		return result;
	}
}
