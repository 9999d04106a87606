/*
 * Exposes PlayerNotificationManager's constructor through a subclass, passing every argument on
 * unchanged.
 */
package com.elsarix.extension.mediaplayer.remotecommandcenter;

import android.content.Context;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.ui.PlayerNotificationManager;

public class CustomPlayerNotificationManager
        extends PlayerNotificationManager
{
    /**
     * customActionReceiver may be null, which leaves the notification with no custom actions.
     */
    public CustomPlayerNotificationManager(Context context,
                                           String channelId,
                                           int notificationId,
                                           MediaDescriptionAdapter mediaDescriptionAdapter,
                                           @Nullable CustomActionReceiver customActionReceiver)
    {
        super( context, channelId, notificationId, mediaDescriptionAdapter, customActionReceiver );
    }

}
