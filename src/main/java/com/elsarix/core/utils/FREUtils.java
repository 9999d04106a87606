package com.elsarix.core.utils;

import com.adobe.fre.FREArray;

public class FREUtils
{
	/**
	 * Each converter reads every element in order. If any element throws, the exception
	 * propagates, so no partly filled array is returned.
	 */
	public static String[] GetObjectAsArrayOfStrings( FREArray array ) throws Exception
	{
		// getLength returns a long, and the cast assumes it fits an int.
		String[] result = new String[ (int) array.getLength() ];
		for (int i = 0; i < result.length; i++) result[i] = array.getObjectAt( i ).getAsString();
		return result;
	}

	public static int[] GetObjectAsArrayOfNumbers( FREArray array ) throws Exception
	{
		int[] result = new int[ (int) array.getLength() ];
		// Elements are read with getAsInt. Use the doubles variant to keep fractional values.
		for (int i = 0; i < result.length; i++) result[i] = array.getObjectAt( i ).getAsInt();
		return result;
	}

	public static double[] GetObjectAsArrayOfDoubles( FREArray array ) throws Exception
	{
		double[] result = new double[ (int) array.getLength() ];
		for (int i = 0; i < result.length; i++) result[i] = array.getObjectAt( i ).getAsDouble();
		return result;
	}

	public static boolean[] GetObjectAsArrayOfBooleans( FREArray array ) throws Exception
	{
		boolean[] result = new boolean[ (int) array.getLength() ];
		for (int i = 0; i < result.length; i++) result[i] = array.getObjectAt( i ).getAsBool();
		return result;
	}
}
