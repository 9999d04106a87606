/*
 * Native function that converts its first argument, an ActionScript object, into an
 * AppInviteContent and passes it to the app invite controller's show(), returning that boolean.
 * call() checks fContext.v and handles errors, while objectToContent() copies each optional
 * property onto the Facebook SDK builder. Properties that are absent are left unset on the
 * builder.
 */
package com.elsarix.extension.facebookapi.functions.appinvites;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.facebookapi.FacebookAPIContext;
import com.elsarix.extension.facebookapi.utils.Errors;
import com.elsarix.extension.facebookapi.utils.FacebookAPIFREUtils;
import com.facebook.share.model.AppInviteContent;

public class AppInvite_ShowFunction  implements FREFunction
{
    /* (non-Javadoc)
     * @see com.adobe.fre.FREFunction#call(com.adobe.fre.FREContext, com.adobe.fre.FREObject[])
     */
	@Override
	public FREObject call(
			FREContext context,
			FREObject[] args)
	{
        FREObject fresult = null;

        try
        {
            FacebookAPIContext fContext = (FacebookAPIContext)context;
            boolean result = false;
            // A false fContext.v or a null first argument skips conversion and returns false; an
            // empty args array throws here instead and ends in the outer catch, giving null.
            if (fContext.v && args[0] != null)
            {
                // This inner catch keeps result at false when building or showing fails, so the
                // caller still gets false rather than null.
                try
                {
                    AppInviteContent content = objectToContent( args[0] );
                    result = fContext.controller().appInvite().show( content );
                }
                catch (Exception e)
                {
                    Errors.handleException( e );
                }
            }
            fresult = FREObject.newObject(result);
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }

        return fresult;
	}

	
	AppInviteContent objectToContent( FREObject object ) throws Exception
	{
		AppInviteContent.Builder builder = new AppInviteContent.Builder();
	
		if (FacebookAPIFREUtils.hasOwnProperty( object, "appLinkUrl" ))
		{
			builder.setApplinkUrl( object.getProperty( "appLinkUrl" ).getAsString() );
		}
		if (FacebookAPIFREUtils.hasOwnProperty( object, "previewImageUrl" ))
		{
			builder.setPreviewImageUrl( object.getProperty( "previewImageUrl" ).getAsString() );
		}
		// Promotion details are set only when both text and code are present; either one alone is
		// ignored.
		if (FacebookAPIFREUtils.hasOwnProperty( object, "promotionText" ) && 
			FacebookAPIFREUtils.hasOwnProperty( object, "promotionCode" ))
		{
			builder.setPromotionDetails(
					object.getProperty( "promotionText" ).getAsString(),
					object.getProperty( "promotionCode" ).getAsString() );
		}
		if (FacebookAPIFREUtils.hasOwnProperty( object, "destination" ))
		{
			String destination = object.getProperty( "destination" ).getAsString();
			// Only the exact lowercase strings "facebook" and "messenger" choose a destination;
			// any other value leaves the builder's default.
			if ("facebook".equals( destination ))
			{
				builder.setDestination( AppInviteContent.Builder.Destination.FACEBOOK );
			}
			else if ("messenger".equals( destination ))
			{
				builder.setDestination( AppInviteContent.Builder.Destination.MESSENGER );
			}
		}
		
		return builder.build();
	}
	
}
