/*
 * Collects typed properties of an open graph object in four maps plus a photo list, and
 * toOpenGraphObject copies every entry into an SDK builder.
 */
package com.elsarix.extension.facebookapi.controller.share;

import com.facebook.share.model.ShareOpenGraphObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ShareOpenGraphObjectContent
{
    /**
     * All collections start empty, so an object with nothing set builds an object with no
     * properties.
     */
    public HashMap<String,String> stringValues = new HashMap<>();
    public HashMap<String,Integer> intValues = new HashMap<>();
    public HashMap<String,Double> doubleValues = new HashMap<>();
    public HashMap<String,Boolean> boolValues = new HashMap<>();
    public ArrayList<SharePhotoContent> photos = new ArrayList<>();

    /**
     * Entries are put in a fixed order of type: strings, ints, doubles, booleans, then photos.
     * Within each HashMap the order is unspecified. A null Integer, Double or Boolean value fails
     * when it is unboxed.
     */
    public ShareOpenGraphObject toOpenGraphObject()
    {
        ShareOpenGraphObject.Builder builder = new ShareOpenGraphObject.Builder();
        for ( Map.Entry<String, String> entry : stringValues.entrySet() )
        {
            builder.putString( entry.getKey(), entry.getValue() );
        }
        for ( Map.Entry<String, Integer> entry : intValues.entrySet() )
        {
            builder.putInt( entry.getKey(), entry.getValue() );
        }
        for ( Map.Entry<String, Double> entry : doubleValues.entrySet() )
        {
            builder.putDouble( entry.getKey(), entry.getValue() );
        }
        for ( Map.Entry<String, Boolean> entry : boolValues.entrySet() )
        {
            builder.putBoolean( entry.getKey(), entry.getValue() );
        }
        for ( SharePhotoContent photo : photos )
        {
            builder.putPhoto( photo.name, photo.toSharePhoto() );
        }
        return builder.build();
    }

}
