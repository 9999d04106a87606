/*
 * Reports whether any installed activity can take a mail send intent. The answer comes back as a
 * boolean FREObject, or as null after an error.
 */
package com.elsarix.extension.message.functions;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.message.utils.Errors;

import java.util.List;

public class IsMailSupportedFunction implements FREFunction
{

    @Override
    public FREObject call(FREContext context, FREObject[] args)
    {
        FREObject result;
        try
        {
            PackageManager packageManager = context.getActivity().getPackageManager();
            // Querying ACTION_SEND with the message/rfc822 email type matches mail apps, not every
            // app that accepts plain text.
            Intent testIntent = new Intent( Intent.ACTION_SEND );
            testIntent.setType( "message/rfc822" );
            // MATCH_DEFAULT_ONLY counts only activities that accept the default category, which
            // are the ones startActivity could launch; an empty list gives false.
            List<ResolveInfo> list = packageManager
                    .queryIntentActivities( testIntent, PackageManager.MATCH_DEFAULT_ONLY | PackageManager.GET_RESOLVED_FILTER );
            result = FREObject.newObject( list.size() != 0 );
        }
        catch (Exception e)
        {
            // The error is reported along with the context, and the caller gets null instead of a
            // boolean.
            Errors.handleException(context, e);
            result = null;
        }

        return result;
    }

}
