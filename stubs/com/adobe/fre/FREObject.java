// Stand-in for the AIR runtime (host program, not served by any registry): a script value handed to native code.
// Holds a String, int, double, boolean or null, or an AS object with named properties.
package com.adobe.fre;

import java.util.LinkedHashMap;
import java.util.Map;

public class FREObject
{
	private final Object _value;
	private final Map<String, FREObject> _properties;

	/** For arrays and bitmaps: neither a plain value nor an object with properties. */
	protected FREObject()
	{
		this( new Object(), false );
	}

	protected FREObject( Object value, boolean isObject )
	{
		_value = value;
		_properties = isObject ? new LinkedHashMap<String, FREObject>() : null;
	}

	public static FREObject newObject( String value )	{ return new FREObject( value, false ); }
	public static FREObject newObject( int value )		{ return new FREObject( value, false ); }
	public static FREObject newObject( double value )	{ return new FREObject( value, false ); }
	public static FREObject newObject( boolean value )	{ return new FREObject( value, false ); }

	/** An AS object of the given class, with no properties yet. */
	public static FREObject newObject( String className, FREObject[] constructorArgs )
	{
		// Ignores the constructor arguments, which AIR passes to the ActionScript constructor.
		return new FREObject( className, true );
	}

	public String getAsString()
	{
		if (_value == null || _value instanceof String) return (String) _value;
		throw mismatch( "String" );
	}

	public int getAsInt()
	{
		if (_value instanceof Integer) return (Integer) _value;
		if (_value instanceof Double && (Double) _value == Math.rint( (Double) _value )) return ((Double) _value).intValue();
		throw mismatch( "int" );
	}

	public double getAsDouble()
	{
		if (_value instanceof Number) return ((Number) _value).doubleValue();
		throw mismatch( "Number" );
	}

	public boolean getAsBool()
	{
		if (_value instanceof Boolean) return (Boolean) _value;
		throw mismatch( "Boolean" );
	}

	/** The named property, or null when the object has none of that name. */
	public FREObject getProperty( String name )
	{
		return object().get( name );
	}

	public void setProperty( String name, FREObject value )
	{
		object().put( name, value );
	}

	public FREObject callMethod( String name, FREObject[] args )
	{
		// Only hasOwnProperty is answered here; AIR calls any method of the object.
		if ("hasOwnProperty".equals( name ))
			return newObject( object().containsKey( args[0].getAsString() ) );
		throw new IllegalStateException( "no method " + name );
	}

	private Map<String, FREObject> object()
	{
		if (_properties == null) throw mismatch( "Object" );
		return _properties;
	}

	private IllegalStateException mismatch( String type )
	{
		return new IllegalStateException( "type mismatch: " + toString() + " is not " + type );
	}

	@Override
	public String toString()
	{
		return _properties != null ? "[object " + _value + "]" : String.valueOf( _value );
	}
}
