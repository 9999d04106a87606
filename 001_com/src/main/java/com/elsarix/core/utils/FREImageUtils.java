package com.elsarix.core.utils;

import android.app.Activity;
import android.graphics.Bitmap;

import com.adobe.fre.FREBitmapData;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class FREImageUtils
{
	/**
	 * Copies a BitmapData into an ARGB_8888 bitmap. AIR keeps each pixel as a 32-bit ARGB word
	 * (bytes B,G,R,A in memory); Android reads bytes R,G,B,A, so red and blue change places, and the
	 * rows are flipped when AIR stores them bottom up.
	 */
	public static Bitmap bitmapDataToBitmap( FREBitmapData bmd ) throws Exception
	{
		bmd.acquire();
		try
		{
			int width = bmd.getWidth();
			int height = bmd.getHeight();
			ByteBuffer bits = bmd.getBits().order( ByteOrder.LITTLE_ENDIAN );
			ByteBuffer pixels = ByteBuffer.allocate( width * height * 4 ).order( ByteOrder.BIG_ENDIAN );
			for (int y = 0; y < height; y++)
			{
				int row = bmd.isInvertedY() ? height - 1 - y : y;
				for (int x = 0; x < width; x++)
				{
					int argb = bits.getInt( (row * width + x) * 4 );
					pixels.putInt( (argb << 8) | (argb >>> 24) );
				}
			}
			pixels.rewind();
			Bitmap bitmap = Bitmap.createBitmap( width, height, Bitmap.Config.ARGB_8888 );
			bitmap.copyPixelsFromBuffer( pixels );
			return bitmap;
		}
		finally
		{
			bmd.release();
		}
	}

	/**
	 * Writes a BitmapData as a JPEG file named fileName in the folder of the cache directory, and
	 * returns the file.
	 */
	public static File bitmapDataToCacheFile( Activity activity, FREBitmapData bmd, String folder, String fileName ) throws Exception
	{
		Bitmap bitmap = bitmapDataToBitmap( bmd );
		File dir = new File( activity.getCacheDir(), folder );
		dir.mkdirs();
		File file = new File( dir, fileName );
		try (FileOutputStream out = new FileOutputStream( file ))
		{
			bitmap.compress( Bitmap.CompressFormat.JPEG, 90, out );
		}
		return file;
	}
}
