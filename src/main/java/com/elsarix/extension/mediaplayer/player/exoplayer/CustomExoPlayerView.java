/*
 * A player view that hands every touch event to an optional listener before PlayerView's own
 * handling, and offers a static helper for moving one player between two views of this type.
 */
package com.elsarix.extension.mediaplayer.player.exoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elsarix.extension.mediaplayer.utils.Logger;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

public class CustomExoPlayerView
        extends PlayerView
{
    private static final String       TAG = CustomExoPlayerView.class.getSimpleName();

    /**
     * Holds at most one listener, replaced by each setListener call; it stays null until set, and
     * setting null stops notifications.
     */
    private CustomExoPlayerViewListener _listener;


    public CustomExoPlayerView(Context context)
    {
        super( context );
    }

    public CustomExoPlayerView(Context context, AttributeSet attrs)
    {
        super( context, attrs );
    }

    public CustomExoPlayerView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super( context, attrs, defStyleAttr );
    }

    /**
     * Limits both views to this subclass and then delegates to PlayerView; either view may be
     * null.
     */
    public static void switchTargetView(@NonNull SimpleExoPlayer player,
                                        @Nullable CustomExoPlayerView oldPlayerView,
                                        @Nullable CustomExoPlayerView newPlayerView)
    {
        PlayerView.switchTargetView( player, oldPlayerView, newPlayerView );
    }

    public void setListener(CustomExoPlayerViewListener listener)
    {
        _listener = listener;
    }



    /**
     * The listener is called first, but its result is ignored and the return value comes from
     * PlayerView, so the listener cannot consume the event; the logged number is the raw action
     * code.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        Logger.d( TAG, "onTouchEvent( %d )", event.getAction() );
        if (_listener != null)
        {
            _listener.onTouchEvent( event );
        }
        return super.onTouchEvent( event );
    }

}
