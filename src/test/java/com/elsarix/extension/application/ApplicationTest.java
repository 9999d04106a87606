package com.elsarix.extension.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.Window;
import android.view.WindowInsetsController;
import android.view.WindowManager;

import com.adobe.air.AppEntry;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApplicationTest
{
	private ApplicationContext _context;
	private Window _window;

	@Before
	public void setUp()
	{
		// The AppEntry activity is built before the context, and the tests read its window to see
		// what the controller changed.
		_window = Robolectric.buildActivity( AppEntry.class ).setup().get().getWindow();
		ApplicationExtension extension = new ApplicationExtension();
		extension.initialize();
		_context = (ApplicationContext) extension.createContext( "" );
	}

	@After
	public void tearDown()
	{
		// Disposed after each test, so no context outlives its test.
		_context.dispose();
	}

	private FREObject call( String key, FREObject... args )
	{
		return _context.getFunctions().get( key ).call( _context, args );
	}

	@Test
	public void byKeyTheStatusBarFunctionsAnswerNotLicensed()
	{
		// Through the function keys the answers are 0 and false, and the window colour must stay
		// as it was. Called directly, the controller works, as the tests below show.
		int colour = _window.getStatusBarColor();
		assertEquals( 0, call( "getStatusBarHeight" ).getAsInt() );
		assertFalse( call( "setStatusBarColour", FREObject.newObject( 0xFF0000 ), FREObject.newObject( 0.5 ) ).getAsBool() );
		assertFalse( call( "setStatusBarStyle", FREObject.newObject( ApplicationController.STYLE_DARK ) ).getAsBool() );
		assertEquals( colour, _window.getStatusBarColor() );
	}

	@Test
	public void statusBarHeightIsThePlatformDimension()
	{
		// The expected height is the platform's status_bar_height dimension in pixels, looked up
		// by name.
		int id = _window.getContext().getResources().getIdentifier( "status_bar_height", "dimen", "android" );
		int height = _context.controller().getStatusBarHeight();
		assertTrue( height > 0 );
		assertEquals( _window.getContext().getResources().getDimensionPixelSize( id ), height );
	}

	@Test
	public void statusBarColourTakesItsAlphaFromTheAlphaArgument()
	{
		// The translucent flag is set first, to check that setting a colour clears it and turns on
		// drawing of the bar background.
		_window.addFlags( WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS );
		assertTrue( _context.controller().setStatusBarColour( 0xFFFF0000, 0.5 ) );
		// The alpha argument replaces the colour's own alpha. 0.5 of 255 rounds to 0x80, so
		// 0xFFFF0000 becomes 0x80FF0000.
		assertEquals( 0x80FF0000, _window.getStatusBarColor() );
		int flags = _window.getAttributes().flags;
		assertEquals( 0, flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS );
		assertTrue( (flags & WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS) != 0 );

		// a colour without an alpha byte, fully opaque and fully clear
		_context.controller().setStatusBarColour( 0x00FF00, 1.0 );
		assertEquals( 0xFF00FF00, _window.getStatusBarColor() );
		_context.controller().setStatusBarColour( 0x00FF00, 0.0 );
		assertEquals( 0x0000FF00, _window.getStatusBarColor() );
	}

	@Test
	public void statusBarStyleSetsTheIconColour()
	{
		WindowInsetsController insets = _window.getInsetsController();
		int light = WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS;
		// Dark style turns on the light-status-bar appearance, which gives dark icons. An unknown
		// style such as 7 returns false and leaves the appearance as it was.
		assertTrue( _context.controller().setStatusBarStyle( ApplicationController.STYLE_DARK ) );
		assertEquals( light, insets.getSystemBarsAppearance() & light );
		assertTrue( _context.controller().setStatusBarStyle( ApplicationController.STYLE_LIGHT ) );
		assertEquals( 0, insets.getSystemBarsAppearance() & light );
		assertFalse( _context.controller().setStatusBarStyle( 7 ) );
		assertEquals( 0, insets.getSystemBarsAppearance() & light );
	}
}
