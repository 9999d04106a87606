package io.presage.formats.multiwebviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MultiWebClientsTest
{
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void webViewClientRelaysPagesAndKeepsExternalSchemesOut()
	{
		List<String> calls = new ArrayList<String>();
		MultiWebViewClient client = new MultiWebViewClient();
		client.setOnPageStartedListener( (view, url) -> calls.add( "started " + url ) );
		client.setOnPageFinishedListener( (view, url) -> calls.add( "finished " + url ) );
		client.setOnUrlOverrideListener( (view, url, external) -> calls.add( "override " + url + " " + external ) );
		client.setOnInterceptRequestListener( (view, base, url) -> calls.add( "request " + base + " " + url ) );
		WebView view = new WebView( app );

		client.onPageStarted( view, "https://a.example/", null );
		client.shouldInterceptRequest( view, "https://a.example/x.js" );
		client.onPageFinished( view, "https://a.example/" );
		// An http URL stays in the view (false, external false); a market: URL is taken out of it
		// (true, external true); the listener hears both.
		assertFalse( client.shouldOverrideUrlLoading( view, "http://b.example/" ) );
		assertTrue( client.shouldOverrideUrlLoading( view, "market://details?id=x" ) );
		assertEquals( List.of( "started https://a.example/", "request https://a.example/ https://a.example/x.js",
				"finished https://a.example/", "override http://b.example/ false", "override market://details?id=x true" ),
				calls );
	}

	@Test
	public void chromeClientLoadsPopupsInTheParentAndLogs()
	{
		MultiWebChromeClient client = new MultiWebChromeClient( "owner", app );
		WebView parent = new WebView( app );
		// The transport travels in the message's obj, and the client places the new WebView into
		// it.
		Message message = Message.obtain( new Handler( Looper.getMainLooper() ) );
		WebView.WebViewTransport transport = parent.new WebViewTransport();
		message.obj = transport;

		// Returning true accepts the new window.
		assertTrue( client.onCreateWindow( parent, false, true, message ) );
		WebViewClient popup = shadowOf( transport.getWebView() ).getWebViewClient();
		// about:blank is ignored; the first real URL is loaded into the parent instead of the
		// popup.
		popup.onPageStarted( transport.getWebView(), "about:blank", null );
		assertNull( shadowOf( parent ).getLastLoadedUrl() );
		popup.onPageStarted( transport.getWebView(), "https://c.example/", null );
		assertEquals( "https://c.example/", shadowOf( parent ).getLastLoadedUrl() );

		// Console messages are logged under the MultiWebChromeClient tag, prefixed with the owner
		// name.
		client.onConsoleMessage( new ConsoleMessage( "hello", "page.js", 7, ConsoleMessage.MessageLevel.LOG ) );
		client.onGeolocationPermissionsHidePrompt();
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag( "MultiWebChromeClient" );
		assertEquals( "[owner] hello -- From line 7 of page.js", logs.get( 0 ).msg );
		// Hiding the geolocation prompt logs at WARN, as the second entry.
		assertEquals( Log.WARN, logs.get( 1 ).type );
	}
}
