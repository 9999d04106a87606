// Stand-in for the AIR runtime (host program, not served by any registry): an AS BitmapData.
// getBits() holds width*height 32-bit ARGB words, rows from the top, little-endian (bytes B,G,R,A), premultiplied.
package com.adobe.fre;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class FREBitmapData extends FREObject
{
	private final int _width;
	private final int _height;
	private final boolean _transparent;
	private final ByteBuffer _bits;
	private boolean _acquired;

	protected FREBitmapData( int width, int height, boolean transparent, int argb )
	{
		super();
		_width = width;
		_height = height;
		_transparent = transparent;
		int a = transparent ? argb >>> 24 : 0xff;
		int pixel = (a << 24) | (((argb >> 16) & 0xff) * a / 255 << 16) | (((argb >> 8) & 0xff) * a / 255 << 8) | ((argb & 0xff) * a / 255);
		_bits = ByteBuffer.allocate( width * height * 4 ).order( ByteOrder.LITTLE_ENDIAN );
		for (int i = 0; i < width * height; i++) _bits.putInt( pixel );
		_bits.rewind();
	}

	/** fillColor holds the bytes A, R, G, B. */
	public static FREBitmapData newBitmapData( int width, int height, boolean transparent, Byte[] fillColor )
	{
		int argb = 0;
		for (Byte b : fillColor) argb = (argb << 8) | (b & 0xff);
		return new FREBitmapData( width, height, transparent, argb );
	}

	public void acquire()	{ _acquired = true; }
	public void release()	{ _acquired = false; }

	public int getWidth()	{ return _width; }
	public int getHeight()	{ return _height; }

	public ByteBuffer getBits()
	{
		if (!_acquired) throw new IllegalStateException( "BitmapData is not acquired" );
		return _bits.duplicate().order( ByteOrder.LITTLE_ENDIAN );
	}

	public boolean hasAlpha()			{ return _transparent; }
	public boolean isPremultiplied()	{ return true; }
	public boolean isInvertedY()		{ return false; }

	@Override
	public String toString()
	{
		return "[BitmapData " + _width + "x" + _height + "]";
	}
}
