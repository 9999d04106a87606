/*
 * Native function that builds a GameRequestContent from the first argument's optional properties
 * and passes it to the game request controller's show(), returning its boolean. call() checks
 * fContext.v and a non-null argument, then objectToContent() copies each present property onto the
 * Facebook SDK builder, turning string codes into SDK enum values. Absent properties are left
 * unset.
 */
package com.elsarix.extension.facebookapi.functions.games;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.FREUtils;
import com.elsarix.extension.facebookapi.FacebookAPIContext;
import com.elsarix.extension.facebookapi.utils.Errors;
import com.elsarix.extension.facebookapi.utils.FacebookAPIFREUtils;
import com.facebook.share.model.GameRequestContent;

import java.util.Arrays;

public class GameRequest_ShowFunction  implements FREFunction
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
            // When fContext.v is false or the first argument is null, nothing is built and false
            // is returned.
            if (fContext.v && args[0] != null)
            {
                // This inner catch keeps result at false if conversion or show() fails, so the
                // caller gets false rather than null.
                try
                {
                    GameRequestContent content = objectToContent( args[0] );
                    result = fContext.controller().gameRequest().show( content );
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

	
	
	private GameRequestContent objectToContent( FREObject object ) throws Exception
	{
		GameRequestContent.Builder builder = new GameRequestContent.Builder();
		
		if (FacebookAPIFREUtils.hasOwnProperty( object, "message" ))
		{
			builder.setMessage( object.getProperty( "message" ).getAsString() );
		}
		if (FacebookAPIFREUtils.hasOwnProperty( object, "recipients" ))
		{
			// recipients must be an ActionScript array: it is cast to FREArray, read as a String
			// array through FREUtils and wrapped as a List; any other value fails the cast and
			// raises an exception.
			builder.setRecipients( Arrays.asList( FREUtils.GetObjectAsArrayOfStrings( (FREArray)object.getProperty( "recipients" ) ) ) );
		}
		if (FacebookAPIFREUtils.hasOwnProperty( object, "data" ))
		{
			builder.setData( object.getProperty( "data" ).getAsString() );
		}
		if (FacebookAPIFREUtils.hasOwnProperty( object, "title" ))
		{
			builder.setTitle( object.getProperty( "title" ).getAsString() );
		}
		if (FacebookAPIFREUtils.hasOwnProperty( object, "actionType" ))
		{
			String actionType = object.getProperty( "actionType" ).getAsString();
			// Matching is exact and case-sensitive; any string other than the three listed leaves
			// the action type unset.
			if ("ActionTypeSend".equals( actionType ))
			{
				builder.setActionType( GameRequestContent.ActionType.SEND );
			}
			else if ("ActionTypeAskFor".equals( actionType ))
			{
				builder.setActionType( GameRequestContent.ActionType.ASKFOR );
			}
			else if ("ActionTypeTurn".equals( actionType ))
			{
				builder.setActionType( GameRequestContent.ActionType.TURN );
			}
		}
		if (FacebookAPIFREUtils.hasOwnProperty( object, "filters" ))
		{
			// filters is read as one string, not a list; only the two exact values map to SDK
			// filters and anything else is ignored.
			String filters = object.getProperty( "filters" ).getAsString();
			if ("FilterTypeAppUsers".equals( filters ))
			{
				builder.setFilters( GameRequestContent.Filters.APP_USERS );
			}
			else if ("FilterTypeAppNonUsers".equals( filters ))
			{
				builder.setFilters( GameRequestContent.Filters.APP_NON_USERS );
			}
		}
		if (FacebookAPIFREUtils.hasOwnProperty( object, "objectId" ))
		{
			builder.setObjectId( object.getProperty( "objectId" ).getAsString() );
		}
		
	    // build() runs only after every present property has been applied; an exception from it
	    // reaches the inner catch in call(), which returns false.
	    return builder.build();
	}
	

}
