// Stand-in for the AIR runtime (host program, not served by any registry): an AS Array or Vector.
package com.adobe.fre;

import java.util.ArrayList;
import java.util.List;

public class FREArray extends FREObject
{
	private final List<FREObject> _elements = new ArrayList<FREObject>();

	protected FREArray()
	{
		super();
	}

	public static FREArray newArray( int numElements )
	{
		FREArray array = new FREArray();
		for (int i = 0; i < numElements; i++) array._elements.add( null );
		return array;
	}

	public long getLength()
	{
		return _elements.size();
	}

	public FREObject getObjectAt( long index )
	{
		return _elements.get( (int) index );
	}

	public void setObjectAt( long index, FREObject value )
	{
		while (_elements.size() <= index) _elements.add( null );
		_elements.set( (int) index, value );
	}

	@Override
	public String toString()
	{
		return _elements.toString();
	}
}
