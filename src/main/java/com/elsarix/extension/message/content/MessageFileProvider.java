/*
 * A FileProvider subclass whose authority is the package name plus ".messagefileprovider", e.g.
 * com.example.app gives com.example.app.messagefileprovider.
 */
package com.elsarix.extension.message.content;

import android.content.Context;

import androidx.core.content.FileProvider;

public class MessageFileProvider extends FileProvider
{

    public static String authority( Context context )
    {
        return context.getPackageName() + ".messagefileprovider";
    }

}
