package com.elsarix.core.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.adobe.fre.FREBitmapData;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class FREImageUtils
{
	/**
	 * Copies a BitmapData into an ARGB_8888 bitmap. AIR keeps each pixel as a 32-bit ARGB word,
	 * premultiplied by its alpha, which Android's colour ints are not; the rows are flipped when
	 * AIR stores them bottom up.
	 */
	public static Bitmap bitmapDataToBitmap( FREBitmapData bmd ) throws Exception
	{
		// The pixel buffer is usable only between acquire and release. The bitmap is therefore
		// built inside the try, and release sits in finally.
		bmd.acquire();
		try
		{
			int width = bmd.getWidth();
			int height = bmd.getHeight();
			// Reading little-endian turns each pixel's four bytes into one ARGB word with alpha in
			// the top byte.
			ByteBuffer bits = bmd.getBits().order( ByteOrder.LITTLE_ENDIAN );
			int[] colors = new int[ width * height ];
			for (int y = 0; y < height; y++)
			{
				// Only the source row is flipped. The output index uses y, so the result is always
				// top down.
				int row = bmd.isInvertedY() ? height - 1 - y : y;
				for (int x = 0; x < width; x++)
				{
					int argb = bits.getInt( (row * width + x) * 4 );
					int a = argb >>> 24;
					// Alpha 0 is skipped to avoid dividing by zero, and 255 needs no change. For
					// example, a=128 with stored red 64 gives 64*255/128 = 127, and min caps
					// rounding at 255.
					if (bmd.isPremultiplied() && a != 0 && a != 255)
					{
						argb = Color.argb( a, Math.min( 255, ((argb >> 16) & 0xff) * 255 / a ),
								Math.min( 255, ((argb >> 8) & 0xff) * 255 / a ), Math.min( 255, (argb & 0xff) * 255 / a ) );
					}
					colors[ y * width + x ] = argb;
				}
			}
			return Bitmap.createBitmap( colors, width, height, Bitmap.Config.ARGB_8888 );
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
		// The result of mkdirs is ignored. If the folder is still missing, opening the stream
		// throws.
		dir.mkdirs();
		File file = new File( dir, fileName );
		try (FileOutputStream out = new FileOutputStream( file ))
		{
			// JPEG at quality 90. JPEG stores no alpha channel.
			bitmap.compress( Bitmap.CompressFormat.JPEG, 90, out );
		}
		return file;
	}
}
