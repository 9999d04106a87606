/*
 * Converts values from ActionScript, received through the AIR native extension API, into Android
 * and controller types. Key/value arrays become Bundles, and BitmapData becomes Bitmaps or encoded
 * image bytes. AS3 request and sharing objects become a GraphAPIRequest, a ShareContent, and the
 * nested Open Graph action, object and photo models. The share converters check each optional
 * property with hasOwnProperty before reading it, and descend from ShareContent to its action and
 * then to that action's object, building photos the same way at both levels. Most methods swallow
 * exceptions and return what they built so far, an empty value or null; objectToGraphAPIRequest
 * instead throws when its unguarded fields fail.
 */
package com.elsarix.extension.facebookapi.utils;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREBitmapData;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.FREImageUtils;
import com.elsarix.core.utils.FREUtils;
import com.elsarix.extension.facebookapi.controller.graphapi.GraphAPIRequest;
import com.elsarix.extension.facebookapi.controller.share.ShareContent;
import com.elsarix.extension.facebookapi.controller.share.ShareOpenGraphActionContent;
import com.elsarix.extension.facebookapi.controller.share.ShareOpenGraphObjectContent;
import com.elsarix.extension.facebookapi.controller.share.SharePhotoContent;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Has no fields and only static methods, so each conversion depends only on its arguments and the
 * helpers it calls.
 */
public class FacebookAPIFREUtils
{

	/**
	 * Converts two FRE string arrays into an Android bundle
	 * 
	 * @param keys
	 * @param values
	 * @return 
	 */
	public static Bundle keyValueArraysToBundle( FREArray keys, FREArray values )
	{
		// Returns an empty Bundle rather than null when either array is null or its length can't
		// be read, because the outer catch leaves the bundle as created.
		Bundle bundle = new Bundle();
		try
		{
			// Pairs stop at the shorter array: keys of length 3 with values of length 2 give two
			// entries, and the third key is dropped.
			long count = Math.min( keys.getLength(), values.getLength() );
			for (int i = 0; i < count; i++)
			{
				try
				{
					// A pair whose key or value can't be read as a string is skipped by the inner
					// catch while later pairs still go in; a repeated key overwrites the earlier
					// entry in the Bundle.
					String key = keys.getObjectAt( i ).getAsString();					
					String value = values.getObjectAt( i ).getAsString();
					bundle.putString( key, value );
				}
				catch (Exception e)
				{
				}
			}
		}
		catch (Exception e)
		{
		}
		return bundle;
	}
	
	
	/**
	 * Like keyValueArraysToBundle, but each value is stored as a string when it reads as one and
	 * otherwise as a double. Unlike that method, a failure reading either array's length returns
	 * null instead of an empty Bundle.
	 */
	public static Bundle keyValueArraysToBundleOfStringOrDouble( FREArray keys, FREArray values )
	{
		Bundle bundle = new Bundle();
		try
		{
			long count = Math.min( keys.getLength(), values.getLength() );
			for (int i = 0; i < count; i++)
			{
				try
				{
					String key = keys.getObjectAt( i ).getAsString();					
					String valueS = null;
					// Each read is tried separately; for an AS3 Number getAsString throws, valueS
					// stays null, and the double read below supplies the value.
					try { valueS = values.getObjectAt( i ).getAsString(); } catch( Exception e ) {}
					
					// -999999.0 marks that no number could be read, so a value exactly equal to
					// -999999.0 is left out, as is a value that is neither a string nor a number.
					double valueD = -999999.0;
					try { valueD = values.getObjectAt( i ).getAsDouble(); } catch( Exception e ) {}
					
					// A string is preferred over a double. For keys ["k"] and values [3],
					// getAsString fails, getAsDouble gives 3.0, and k is stored with putDouble.
					if (valueS != null)			bundle.putString( key, valueS );
					else if (valueD != -999999.0)	bundle.putDouble( key, valueD );
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
		return bundle;
	}
	
	
	
	/**
	 * Utility function to convert the FREBitmapData object into a Bitmap object
	 * 
	 * @param bitmapData
	 * @return 
	 */
    public static Bitmap bitmapDataObjectToBitmap( FREObject bitmapData )
    {
        Bitmap bitmap = null;
        
        try 
        {
            FREBitmapData bmd = (FREBitmapData) bitmapData;
            // The BitmapData has to be acquired before its width, height and pixel buffer are
            // read, and released afterwards so the runtime can use it again. copyPixelsFromBuffer
            // copies the pixels into the Bitmap's own memory.
            bmd.acquire();
            
            // The Bitmap is sized from the BitmapData at 4 bytes per pixel, so a 10 by 20 image
            // takes 800 bytes.
            bitmap = Bitmap.createBitmap( bmd.getWidth(), bmd.getHeight(), Bitmap.Config.ARGB_8888 );
            bitmap.copyPixelsFromBuffer( bmd.getBits() );
            
            bmd.release();
            
        } 
        catch ( Exception e ) 
        {
		}
        
        // Null when the object isn't an FREBitmapData or any step fails.
        return bitmap;
    }
    
	
	/**
	 * Converts a FREBitmapData AS3 object to an Android bitmap and 
	 * converts this into a byte array for saving as an image file
	 * 
	 * @param bitmapData Input FREBitmapData objects
	 * @param format String defining the output file format [png|jpg]
	 * @param quality Quality factor for the output image saving. Min 0, max 100
	 * @return 
	 */
	public static byte[] bitmapDataObjectToImageByteArray( FREObject bitmapData, String format, int quality )
	{
		Bitmap bitmap = bitmapDataObjectToBitmap( bitmapData );
		byte[] data = null;
		if (bitmap != null)
		{
			ByteArrayOutputStream stream = null;
			
			try
			{
				stream = new ByteArrayOutputStream();
				// The format is matched ignoring case and only png and jpg write data. Any other
				// format leaves the stream empty, so a zero-length array is returned rather than
				// null, while a null format throws into the catch and gives null. Android ignores
				// quality for PNG.
				if (format.equalsIgnoreCase( "png" ))
				{
					bitmap.compress( Bitmap.CompressFormat.PNG, quality, stream );
				}
				else if (format.equalsIgnoreCase( "jpg" ))
				{
					bitmap.compress( Bitmap.CompressFormat.JPEG, quality, stream );
				}
				data = stream.toByteArray();
			}
			catch (Exception e)
			{}	
			// Runs after the try so the stream is closed whether or not compression succeeded.
			if (stream != null)
			{
				try	{ stream.close(); }
				catch (Exception e)	{}
			}
		}
		return data;
	}
	
	
	
	/**
	 * Fast helper function to check if an object has a property
	 * 
	 * @param object
	 * @param propertyName
	 * @return 
	 */
	public static boolean hasOwnProperty( FREObject object, String propertyName )
	{
		FREObject value;
		try
		{
			// Calls the AS3 hasOwnProperty method on the object. Any failure, including a null
			// object, returns false, which is why the converters below can probe possibly null
			// nested objects and simply get default fields.
			value = object.callMethod( "hasOwnProperty", new FREObject[] {FREObject.newObject(propertyName)} );
			return value.getAsBool();
		}
		catch( Exception e ) 
		{
			e.printStackTrace();
		}
		return false;
	}
        
        /**
         * Returns a Bitmap[] from an FREObject assuming it is an array of FREBitmapData objects
         * 
         * @param object
         * @return 
         */
        public static Bitmap[] GetObjectAsArrayOfBitmaps( FREArray object )
	{
		try
		{
			// All or nothing: if any element isn't BitmapData or fails to convert, the catch
			// discards the bitmaps already made and the method returns an empty array. A null
			// array also gives an empty array.
			int length = (int) object.getLength();
                        Bitmap[] bitmaps = new Bitmap[ length ];
			for (int i = 0; i < length; i++)
			{
                            bitmaps[i] = FREImageUtils.bitmapDataToBitmap( (FREBitmapData) object.getObjectAt(i) );
			}
			return bitmaps;	
		}
		catch( Exception e )  
		{
		}
		return new Bitmap[0];
	}
		  
	
	
	
	
	
	
	
	
	///////////////////////////////////////////////////////////////////////
	//
	//   Graph API utility functions
	//
        
	/**
         * Converts the GraphAPIRequest object from the AS3 to Android
         * 
         * @param object
         * @return
         * @throws Exception 
         */
	public static GraphAPIRequest objectToGraphAPIRequest( FREObject object ) throws Exception
	{
		GraphAPIRequest request = new GraphAPIRequest();

                // path and method are read without checks, so an absent or non-string value throws
                // out of this method, unlike params and image below, whose failures are only
                // logged.
                request.path = object.getProperty( "path" ).getAsString();
                request.method = object.getProperty( "method" ).getAsString();
                // fields has no guard either, and whatever FREUtils.GetObjectAsArrayOfStrings does
                // with a missing array decides the outcome.
                request.fields = FREUtils.GetObjectAsArrayOfStrings( 
                                                (FREArray)object.getProperty( "fields" ) 
                                                );

                // parse the parameters
                if (object.getProperty("params") != null)
                {
                    try 
                    {
                        // The params property only decides whether the separate paramsJSON string
                        // is parsed. A JSON parse failure leaves request.params as it was, and the
                        // request is still returned.
                        String paramsJSON = object.getProperty("paramsJSON").getAsString();
                        // See graphRequestParamsFromJSON for how array and number values are typed
                        // in the Bundle.
                        request.params = graphRequestParamsFromJSON( new JSONObject( paramsJSON ) );
                    } 
                    catch (Exception e) 
                    {
                        e.printStackTrace();
                    }
                }
                
                /**
                 * Parse the image
                 */
                if (object.getProperty( "image" ) != null)
                {
                    try 
                    {
                        // A conversion failure is logged and leaves request.image as it was.
                        request.image = FREImageUtils.bitmapDataToBitmap( (FREBitmapData)object.getProperty( "image" ));
                    } 
                    catch (Exception e) 
                    {
                        e.printStackTrace();
                    }
                }
                
		return request;
	}
        
        
        /**
         * This is a hack to convert JSON into a bundle, proper mapping is needed really
         * 
         * @param json
         * @return 
         */
        public static Bundle graphRequestParamsFromJSON( JSONObject json )
        {
                Bundle bundle = new Bundle();
                
                Iterator<String> iter = json.keys();
                while (iter.hasNext()) 
                {
                    String key =  iter.next();
                    
                    // try to see if we are dealing with a json array
                    JSONArray arr = json.optJSONArray( key );
                    // Arrays are typed by their first element. If it reads as a number, every
                    // element is read with optDouble, so [1, "a"] becomes {1.0, NaN}. A numeric
                    // string such as "2" also counts as a number for this test.
                    if (arr != null)
                    {
                        if (arr.length() > 0)
                        {
                            // double array
                            if (!Double.isNaN( arr.optDouble( 0 ) ))
                            {
                                double[] values = new double[ arr.length() ];
                                for (int i = 0; i < arr.length(); i++) 
                                {
                                    values[i] = arr.optDouble( i );
                                }
                                bundle.putDoubleArray( key, values );
                            }
                            // string array
                            else if (arr.optString( 0 ) != null)
                            {
                                String[] values = new String[ arr.length() ];
                                for (int i = 0; i < arr.length(); i++) 
                                {
                                    values[i] = arr.optString( i );
                                }
                                bundle.putStringArray( key, values );
                            }
                        }
                        else
                        {
                            // An empty JSON array still creates the key, as an empty string array.
                            bundle.putStringArray( key, new String[] {} );
                        }
                    }
                    // hope here it's a string/double/etc
                    else
                    {
                        try
                        {
                            // Only Integer, Float, Double and String values are copied. Others,
                            // such as Boolean, Long or a nested object, are skipped without a
                            // message, and only an exception from get reaches the log.
                            Object value = json.get( key );
                            if (value instanceof Integer)
                            {
                                bundle.putInt( key, (Integer) value );
                            }
                            else if (value instanceof Float)
                            {
                                bundle.putFloat( key, (Float) value );
                            }
                            else if (value instanceof Double)
                            {
                                bundle.putDouble( key, (Double) value );
                            }
                            else  if (value instanceof String)
                            {
                                bundle.putString( key, (String) value );
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                            System.err.println( "unable to transform json to bundle " + key );
                        }
                    }
                }
                return bundle;
        }
	
        
        
        
        
        
        
        
        
        
        
        
        
        
        
        
	/**
         * Converts the Facebook AS3 sharing model object to an Android object
         * 
         * @param object
         * @return 
         */
	public static ShareContent objectToShareContent( FREObject object )
	{
		ShareContent content = new ShareContent();
                try 
                {
                    // _contentType is read without a hasOwnProperty check. If it fails, the catch
                    // returns a ShareContent with every field at its default. Any later failure
                    // likewise stops the remaining properties, so fields are filled in this order
                    // up to the first error.
                    content.contentType = object.getProperty( "_contentType" ).getAsString();

                    if (hasOwnProperty( object, "contentDescription" )) 
                    {
                        content.contentDescription = object.getProperty( "contentDescription" ).getAsString();
                    }
                    
                    if (hasOwnProperty( object, "contentTitle" )) 
                    {
                        content.contentTitle = object.getProperty( "contentTitle" ).getAsString();
                    }
                    
                    if (hasOwnProperty( object, "imageUrl" )) 
                    {
                        content.imageUrl = object.getProperty( "imageUrl" ).getAsString();
                    }
                    
                    if (hasOwnProperty( object, "quote" )) 
                    {
                        content.quote = object.getProperty( "quote" ).getAsString();
                    }
                    
                    if (hasOwnProperty( object, "imageUrls" )) 
                    {
                        // Arrays.asList returns a fixed-size list backed by the converted array,
                        // so code that later adds to imageUrls, videoUrls, bitmaps or peopleIds
                        // gets an UnsupportedOperationException.
                        content.imageUrls = Arrays.asList( 
                                                FREUtils.GetObjectAsArrayOfStrings( 
                                                        (FREArray)object.getProperty( "imageUrls" ) 
                                                ));
                    }
                    
                    if (hasOwnProperty( object, "bitmaps" )) 
                    {
                        // If any one bitmap fails, GetObjectAsArrayOfBitmaps returns an empty
                        // array, so bitmaps becomes an empty list rather than a partial one.
                        content.bitmaps = Arrays.asList( GetObjectAsArrayOfBitmaps( 
                                                        (FREArray)object.getProperty( "bitmaps" ) 
                                                ));
                    }
                    
                    if (hasOwnProperty( object, "videoUrl" )) 
                    {
                        content.videoUrl = object.getProperty( "videoUrl" ).getAsString();
                    }
                    
                    if (hasOwnProperty( object, "previewPhoto" )) 
                    {
                        content.previewPhoto = FREImageUtils.bitmapDataToBitmap( (FREBitmapData)object.getProperty( "previewPhoto" ) );
                    }
                    
                    if (hasOwnProperty( object, "videoUrls" )) 
                    {
                        content.videoUrls = Arrays.asList( 
                                                FREUtils.GetObjectAsArrayOfStrings( 
                                                        (FREArray)object.getProperty( "videoUrls" ) 
                                                ));
                    }
                    
                    if (hasOwnProperty( object, "previewPropertyName" )) 
                    {
                        content.previewPropertyName = object.getProperty( "previewPropertyName" ).getAsString();
                    }
                    
                    if (hasOwnProperty( object, "action" )) 
                    {
                        // objectToShareOpenGraphActionContent catches its own errors, so a bad
                        // action gives a partly filled action without stopping contentUrl and the
                        // fields after it.
                        content.action = objectToShareOpenGraphActionContent( object.getProperty( "action" ) );
                    }
                    
                    if (hasOwnProperty( object, "contentUrl" )) 
                    {
                        content.contentUrl = object.getProperty( "contentUrl" ).getAsString();
                    }
                    
                    if (hasOwnProperty( object, "ref" )) 
                    {
                        content.ref = object.getProperty( "ref" ).getAsString();
                    }
                    
                    if (hasOwnProperty( object, "placeId" )) 
                    {
                        content.placeId = object.getProperty( "placeId" ).getAsString();
                    }
                    
                    if (hasOwnProperty( object, "shareHashTag" )) 
                    {
                        content.shareHashTag = object.getProperty( "shareHashTag" ).getAsString();
                    }
                    
                    if (hasOwnProperty( object, "peopleIds" )) 
                    {
                        content.peopleIds = Arrays.asList( 
                                                FREUtils.GetObjectAsArrayOfStrings( 
                                                        (FREArray)object.getProperty( "peopleIds" ) 
                                                ));
                    }
                } 
                catch( Exception e ) 
                {
                    e.printStackTrace();
                }
                
		// Never null, even when nothing could be read from the AS3 object.
		return content;
	}
        
        
	/**
         * Converts the Facebook AS3 sharing model object to an Android object
         * 
         * @param object
         * @return 
         */
	public static ShareOpenGraphActionContent objectToShareOpenGraphActionContent( FREObject object )
	{
		ShareOpenGraphActionContent content = new ShareOpenGraphActionContent();
                try 
                {
                    // Each property is optional and checked first. A null object makes every check
                    // false, which gives an action with default fields.
                    if (hasOwnProperty( object, "actionType" )) 
                    {
                        content.actionType = object.getProperty( "actionType" ).getAsString();
                    }
                    
                    if (hasOwnProperty( object, "objectName" )) 
                    {
                        content.objectName = object.getProperty( "objectName" ).getAsString();
                    }
                    
                    if (hasOwnProperty( object, "object" )) 
                    {
                        // The nested object converter also handles its own errors, so its failure
                        // doesn't stop the photos below.
                        content.object = objectToShareOpenGraphObjectContent( object.getProperty( "object" ) );
                    }
                    
                    if (hasOwnProperty( object, "photos" )) 
                    {
                        FREArray arr = (FREArray)object.getProperty( "photos" );
                        // Each element becomes a photo even if it has none of the listed
                        // properties. An error in one photo ends the loop before that photo is
                        // added, and the photos already added are kept.
                        for (int i=0; i < arr.getLength(); i++) 
                        {
                            FREObject photoAS3 = arr.getObjectAt( i );
                            SharePhotoContent photo = new SharePhotoContent();

                            if (hasOwnProperty( photoAS3, "name" )) 
                            {
                                photo.name = photoAS3.getProperty( "name" ).getAsString();
                            }
                            
                            if (hasOwnProperty( photoAS3, "caption" )) 
                            {
                                photo.caption = photoAS3.getProperty( "caption" ).getAsString();
                            }
                            
                            if (hasOwnProperty( photoAS3, "userGenerated" )) 
                            {
                                photo.userGenerated = photoAS3.getProperty( "userGenerated" ).getAsBool();
                            }
                            
                            if (hasOwnProperty( photoAS3, "bitmapData" )) 
                            {
                                photo.image = FREImageUtils.bitmapDataToBitmap( (FREBitmapData)photoAS3.getProperty( "bitmapData" ) );
                            }
                            
                            if (hasOwnProperty( photoAS3, "url" )) 
                            {
                                photo.url = photoAS3.getProperty( "url" ).getAsString();
                            }
                            
                            // Added only after all its properties were read, so a half-read photo
                            // is never in the list.
                            content.photos.add( photo );
                        }
                    }
                } 
                catch( Exception e ) 
                {
                    e.printStackTrace();
                }
                
		return content;
	}
        
	/**
         * Converts the Facebook AS3 sharing model object to an Android object
         * 
         * @param object
         * @return 
         */
	public static ShareOpenGraphObjectContent objectToShareOpenGraphObjectContent( FREObject object )
	{
		ShareOpenGraphObjectContent content = new ShareOpenGraphObjectContent();
                
                try 
                {
                    // Values arrive as parallel key and value arrays for each type, and a group is
                    // read only when both arrays exist. Pairs are matched by index up to the
                    // shorter array, so string_keys [a, b, c] with string_values [x, y] gives a=x
                    // and b=y.
                    if (hasOwnProperty( object, "string_keys" ) && hasOwnProperty( object, "string_values" )) 
                    {
                        String[] keys = FREUtils.GetObjectAsArrayOfStrings( 
                                                        (FREArray)object.getProperty( "string_keys" ) 
                                                );
                        String[] values = FREUtils.GetObjectAsArrayOfStrings( 
                                                        (FREArray)object.getProperty( "string_values" ) 
                                                );
                        for (int i = 0; i < Math.min( keys.length, values.length ); i++) 
                        {
                            content.stringValues.put( keys[i], values[i] );
                        }
                    }
                    
                    if (hasOwnProperty( object, "int_keys" ) && hasOwnProperty( object, "int_values" )) 
                    {
                        String[] keys = FREUtils.GetObjectAsArrayOfStrings( 
                                                        (FREArray)object.getProperty( "int_keys" ) 
                                                );
                        // Integer values are read as an int array through
                        // FREUtils.GetObjectAsArrayOfNumbers, and the same index pairing as the
                        // string group applies.
                        int[] values = FREUtils.GetObjectAsArrayOfNumbers( 
                                                        (FREArray)object.getProperty( "int_values" ) 
                                                );
                        for (int i = 0; i < Math.min( keys.length, values.length ); i++) 
                        {
                            content.intValues.put( keys[i], values[i] );
                        }
                    }
                    
                    if (hasOwnProperty( object, "double_keys" ) && hasOwnProperty( object, "double_values" )) 
                    {
                        String[] keys = FREUtils.GetObjectAsArrayOfStrings( 
                                                        (FREArray)object.getProperty( "double_keys" ) 
                                                );
                        double[] values = FREUtils.GetObjectAsArrayOfDoubles( 
                                                        (FREArray)object.getProperty( "double_values" ) 
                                                );
                        for (int i = 0; i < Math.min( keys.length, values.length ); i++) 
                        {
                            content.doubleValues.put( keys[i], values[i] );
                        }
                    }
                    
                    if (hasOwnProperty( object, "bool_keys" ) && hasOwnProperty( object, "bool_values" )) 
                    {
                        String[] keys = FREUtils.GetObjectAsArrayOfStrings( 
                                                        (FREArray)object.getProperty( "bool_keys" ) 
                                                );
                        boolean[] values = FREUtils.GetObjectAsArrayOfBooleans( 
                                                        (FREArray)object.getProperty( "bool_values" ) 
                                                );
                        for (int i = 0; i < Math.min( keys.length, values.length ); i++) 
                        {
                            content.boolValues.put( keys[i], values[i] );
                        }
                    }

                    // Photos are built the same way as in objectToShareOpenGraphActionContent, so
                    // a change to the photo fields has to be made in both places.
                    if (hasOwnProperty( object, "photos" )) 
                    {
                        FREArray arr = (FREArray)object.getProperty( "photos" );
                        for (int i=0; i < arr.getLength(); i++) 
                        {
                            FREObject photoAS3 = arr.getObjectAt( i );
                            SharePhotoContent photo = new SharePhotoContent();

                            if (hasOwnProperty( photoAS3, "name" )) 
                            {
                                photo.name = photoAS3.getProperty( "name" ).getAsString();
                            }
                            
                            if (hasOwnProperty( photoAS3, "caption" )) 
                            {
                                photo.caption = photoAS3.getProperty( "caption" ).getAsString();
                            }
                            
                            if (hasOwnProperty( photoAS3, "userGenerated" )) 
                            {
                                photo.userGenerated = photoAS3.getProperty( "userGenerated" ).getAsBool();
                            }
                            
                            if (hasOwnProperty( photoAS3, "bitmapData" )) 
                            {
                                photo.image = FREImageUtils.bitmapDataToBitmap( (FREBitmapData)photoAS3.getProperty( "bitmapData" ) );
                            }
                            
                            if (hasOwnProperty( photoAS3, "url" )) 
                            {
                                photo.url = photoAS3.getProperty( "url" ).getAsString();
                            }
                            
                            content.photos.add( photo );
                        }
                    }
                } 
                catch( Exception e ) 
                {
                    // Any failure skips the groups after it in this order and returns whatever was
                    // filled so far.
                    e.printStackTrace();
                }
                
		return content;
	}
	
}
