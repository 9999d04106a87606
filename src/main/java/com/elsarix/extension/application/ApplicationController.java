package com.elsarix.extension.application;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;
import android.view.WindowManager;

import androidx.core.graphics.ColorUtils;

import com.adobe.fre.FREContext;

/**
 * Reads and sets the host activity's status bar.
 */
public class ApplicationController
{
	/** Dark status bar icons, for a light bar. */
	public static final int STYLE_DARK	= 0;
	/** Light status bar icons, for a dark bar. */
	public static final int STYLE_LIGHT	= 1;


	public ApplicationController( FREContext context )
	{
		_context = context;
	}


	/**
	 * The platform's status bar height in pixels, 0 when the platform has no such dimension.
	 */
	public int getStatusBarHeight()
	{
		Resources resources = _context.getActivity().getResources();
		// getIdentifier returns 0 when no such resource exists, which is why the id > 0 test is
		// needed.
		int id = resources.getIdentifier( "status_bar_height", "dimen", "android" );
		return id > 0 ? resources.getDimensionPixelSize( id ) : 0;
	}


	/**
	 * Colours the status bar with the given opaque colour at alpha 0..1.
	 */
	public boolean setStatusBarColour( int opaqueColor, double alpha )
	{
		// The alpha in opaqueColor is replaced. alpha is scaled and rounded, so 0.5 gives 128
		// (127.5 rounds up). setAlphaComponent rejects results outside 0..255, so alpha must stay
		// within 0..1.
		final int color = ColorUtils.setAlphaComponent( opaqueColor, (int)Math.round( alpha * 255 ) );
		final Activity activity = _context.getActivity();
		// Window changes must run on the UI thread. This method returns true at once, before the
		// colour is applied.
		activity.runOnUiThread( new Runnable()
		{
			@Override
			public void run()
			{
				Window window = activity.getWindow();
				// The status bar colour takes no effect while translucent status is set, and the
				// window must draw the bar background itself.
				window.clearFlags( WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS );
				window.addFlags( WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS );
				window.setStatusBarColor( color );
			}
		} );
		return true;
	}


	/**
	 * Sets dark (STYLE_DARK) or light (STYLE_LIGHT) status bar icons; false for any other style,
	 * and below Android 6, which has only light icons.
	 */
	public boolean setStatusBarStyle( int style )
	{
		if (style != STYLE_DARK && style != STYLE_LIGHT) return false;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return false;
		final Activity activity = _context.getActivity();
		final boolean darkIcons = (style == STYLE_DARK);
		activity.runOnUiThread( new Runnable()
		{
			@Override
			public void run()
			{
				Window window = activity.getWindow();
				// From Android 11 the insets controller is used, and the older visibility flags
				// are used below that.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
				{
					int light = WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS;
					// The mask limits the change to the light-status-bar appearance. A value of 0
					// clears it, which gives light icons.
					window.getInsetsController().setSystemBarsAppearance( darkIcons ? light : 0, light );
				}
				else
				{
					View decor = window.getDecorView();
					// Only the light-status-bar bit changes, and all other visibility flags are
					// kept.
					int flags = decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
					decor.setSystemUiVisibility( darkIcons ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags );
				}
			}
		} );
		return true;
	}


	private FREContext	_context;

}
