/*
 * Shares text, an optional image and a subject through the context's share controller, with an
 * optional rectangle taken from args[3].position. It returns null whether or not the share
 * happened.
 */
package com.elsarix.extension.message.functions;

import android.graphics.Rect;

import com.adobe.fre.FREBitmapData;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.FREImageUtils;
import com.elsarix.extension.message.MessageContext;
import com.elsarix.extension.message.utils.Errors;

import java.io.File;

public class ShareFunction implements FREFunction
{
    @Override
    public FREObject call( final FREContext context, FREObject[] args)
    {
        try
        {
            MessageContext ctx = (MessageContext) context;
            if (ctx.v)
            {
                String text = args[0].getAsString();
                // Stays empty when args[1] is not bitmap data or the cache write fails, and the
                // empty path is then passed on to the controller.
                String image = "";
                try {
                    FREBitmapData imageData = (FREBitmapData) args[1];
                    // The bitmap is written under the cache folder "elsarix_message" as
                    // "image.jpg", so each share reuses that file name.
                    File imageFile = FREImageUtils.bitmapDataToCacheFile( context.getActivity(), imageData, "elsarix_message", "image.jpg" );
                    image = imageFile.getAbsolutePath();
                } catch (Exception e) {
                    // no usable image: share without one
                }
                String subject = args[2].getAsString();
                FREObject optProperty = null;
                try {
                    optProperty = args[3].getProperty( "position" );
                } catch (Exception e) {
                    // no position supplied
                }

                // Without a position, an all-zero rectangle is passed.
                Rect position = new Rect(0,0,0,0);
                if (optProperty != null)
                {
                    // The int casts truncate toward zero, so 10.7 becomes 10.
                    int x = (int) optProperty.getProperty( "x" ).getAsDouble();
                    int y = (int) optProperty.getProperty( "y" ).getAsDouble();
                    int w = (int) optProperty.getProperty( "width" ).getAsDouble();
                    int h = (int) optProperty.getProperty( "height" ).getAsDouble();
                    // Rect takes left, top, right and bottom: x=10, y=20, width=100 and height=50
                    // give Rect(10,20,110,70).
                    position = new Rect(x,y,x+w,y+h);
                }

                ctx.shareController().share( text, image, subject, position );
            }
        }
        catch (Exception e)
        {
            // Failures are reported here; the caller gets the same null as on success.
            Errors.handleException(context, e);
        }

        return null;
    }

}
