package com.elsarix.core.utils;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.adobe.fre.FREBitmapData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FREImageUtilsTest
{
	/** AIR keeps pixels as premultiplied ARGB words; the bitmap must show the same colours. */
	@Test
	public void bitmapDataKeepsItsColours() throws Exception
	{
		// The four bytes make one ARGB word, 0xFFFF0000, and the last pixel at (2, 1) must show it
		// as opaque red.
		Bitmap bitmap = FREImageUtils.bitmapDataToBitmap( FREBitmapData.newBitmapData( 3, 2, true, new Byte[] { -1, -1, 0, 0 } ) );
		assertEquals( 3, bitmap.getWidth() );
		assertEquals( 2, bitmap.getHeight() );
		assertEquals( Color.RED, bitmap.getPixel( 2, 1 ) );

		// A half-transparent pixel checks that the alpha byte comes first and survives the
		// conversion.
		bitmap = FREImageUtils.bitmapDataToBitmap( FREBitmapData.newBitmapData( 1, 1, true, new Byte[] { (byte) 0x80, 0, 0, -1 } ) );
		assertEquals( Color.argb( 0x80, 0, 0, 0xff ), bitmap.getPixel( 0, 0 ) );
	}
}
