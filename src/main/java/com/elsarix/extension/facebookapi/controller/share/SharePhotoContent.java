package com.elsarix.extension.facebookapi.controller.share;

import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.share.model.SharePhoto;

/**
 * A photo of an Open Graph action or object, filled by the caller. The image is used when there is
 * one, else the url.
 */
public class SharePhotoContent
{
    public String name = null;
    public String caption = null;
    public boolean userGenerated = false;
    public Bitmap image = null;
    public String url = null;


    /**
     * When there is no image, a null url throws from here. ShareContent catches that and drops the
     * whole Open Graph content.
     */
    public SharePhoto toSharePhoto()
    {
        SharePhoto.Builder builder = new SharePhoto.Builder();
        if ( image != null )
        {
            builder.setBitmap( image );
        }
        else
        {
            // treat absolute paths as local files; a null url throws, as ShareContent's paths do
            builder.setImageUrl( Uri.parse( url.startsWith( "/" ) ? "file://" + url : url ) );
        }
        builder.setCaption( caption );
        builder.setUserGenerated( userGenerated );
        return builder.build();
    }
}
