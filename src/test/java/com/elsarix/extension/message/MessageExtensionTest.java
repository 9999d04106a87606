package com.elsarix.extension.message;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.Spanned;

import androidx.core.content.FileProvider;

import com.adobe.air.AppEntry;
import com.adobe.fre.FREArray;
import com.adobe.fre.FREBitmapData;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.elsarix.extension.message.activities.SendMailActivity;
import com.elsarix.extension.message.activities.ShareActivity;
import com.elsarix.extension.message.permissions.AuthorisationActivity;
import com.sysafen.enhance.Enhance;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MessageExtensionTest
{
	/**
	 * Order matters: it is compared with the requested permissions, and the results arrays below
	 * match it by index.
	 */
	private static final String[] PERMISSIONS = { Manifest.permission.SEND_SMS, Manifest.permission.READ_PHONE_STATE };

	private final List<String> _events = new ArrayList<String>();
	private Activity _activity;
	private MessageExtension _extension;
	private FREContext _context;

	@Before
	public void setUp()
	{
		_activity = Robolectric.buildActivity( AppEntry.class ).setup().get();
		// Each status event is recorded as "code level"; tests compare whole lists, so an extra
		// event fails them.
		FREContext.statusEventListener = (context, code, level) -> _events.add( code + " " + level );
		_extension = new MessageExtension();
		_extension.initialize();
		_context = _extension.createContext( "" );
	}

	@After
	public void tearDown() throws Exception
	{
		// FileProvider keeps each authority's roots for the process; every test here has a new data folder
		Field roots = FileProvider.class.getDeclaredField( "sCache" );
		roots.setAccessible( true );
		((Map<?, ?>) roots.get( null )).clear();
		_extension.dispose();
		// The listener is static, so it is reset to keep later tests' events out of this list.
		FREContext.statusEventListener = null;
	}

	private FREObject call( String key, FREObject... args )
	{
		FREObject result = _context.getFunctions().get( key ).call( _context, args );
		// The main looper is idled so that work the function posts has run before the result is
		// checked.
		shadowOf( Looper.getMainLooper() ).idle();
		return result;
	}

	private static FREObject sms( String address, String message )
	{
		FREObject sms = FREObject.newObject( "Object", null );
		sms.setProperty( "address", FREObject.newObject( address ) );
		sms.setProperty( "message", FREObject.newObject( message ) );
		sms.setProperty( "id", FREObject.newObject( "1" ) );
		return sms;
	}

	private static FREObject attachment( String path )
	{
		FREObject a = FREObject.newObject( "Object", null );
		a.setProperty( "nativePath", FREObject.newObject( path ) );
		a.setProperty( "mimeType", FREObject.newObject( "text/plain" ) );
		// The filename is the path's last segment, e.g. "/no/such/c.txt" gives "c.txt".
		a.setProperty( "filename", FREObject.newObject( new File( path ).getName() ) );
		a.setProperty( "location", FREObject.newObject( "storage" ) );
		return a;
	}

	/** Registers an application whose activity takes the action (and the type, or the scheme). */
	private static void installTarget( String pkg, String action, String type, String scheme ) throws Exception
	{
		ShadowPackageManager pm = shadowOf( RuntimeEnvironment.getApplication().getPackageManager() );
		ComponentName component = new ComponentName( pkg, pkg + ".Compose" );
		pm.addActivityIfNotPresent( component );
		IntentFilter filter = new IntentFilter( action );
		// Implicit activity resolution only matches filters that carry the default category.
		filter.addCategory( Intent.CATEGORY_DEFAULT );
		// Mail and share targets match on a MIME type, SMS targets on the smsto scheme.
		if (type != null) filter.addDataType( type );
		if (scheme != null) filter.addDataScheme( scheme );
		pm.addIntentFilterForActivity( component, filter );
	}

	private Intent nextStarted()
	{
		// Each call consumes one started intent and returns null once none are left.
		return shadowOf( _activity ).getNextStartedActivity();
	}

	private static File writeFile( File dir, String name ) throws Exception
	{
		// The result of mkdirs is ignored because the folder may already exist.
		dir.mkdirs();
		File file = new File( dir, name );
		try (FileWriter out = new FileWriter( file )) { out.write( "x" ); }
		return file;
	}

	// Job 1

	@Test
	public void identityKeys()
	{
		assertTrue( call( "isSupported" ).getAsBool() );
		assertEquals( "2.0", call( "version" ).getAsString() );
		assertEquals( "Android", call( "implementation" ).getAsString() );
	}

	// Job 2

	@Test
	public void requestAuthorisationAsksThroughTheActivityAndReportsTheAnswer()
	{
		assertEquals( "not_determined", call( "authorisationStatus" ).getAsString() );
		assertFalse( call( "hasAuthorisation" ).getAsBool() );
		// True means the authorisation activity was started; the answer arrives later as an event.
		assertTrue( call( "requestAuthorisation" ).getAsBool() );

		Intent started = nextStarted();
		assertEquals( AuthorisationActivity.class.getName(), started.getComponent().getClassName() );
		AuthorisationActivity activity = Robolectric.buildActivity( AuthorisationActivity.class, started ).setup().get();
		assertArrayEquals( PERMISSIONS, shadowOf( activity ).getLastRequestedPermission().requestedPermissions );

		// Both permissions are granted before the callback, so the later status calls see them
		// granted.
		shadowOf( RuntimeEnvironment.getApplication() ).grantPermissions( PERMISSIONS );
		// 11 is the request code; the event data is a JSON object with a status field.
		activity.onRequestPermissionsResult( 11, PERMISSIONS, new int[] { PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED } );
		shadowOf( Looper.getMainLooper() ).idle();
		assertEquals( List.of( "authorisation:changed {\"status\":\"authorised\"}" ), _events );
		// The activity finishes itself after reporting.
		assertTrue( activity.isFinishing() );
		assertEquals( "authorised", call( "authorisationStatus" ).getAsString() );
		assertTrue( call( "hasAuthorisation" ).getAsBool() );
	}

	@Test
	public void refusalIsShouldExplainWhileARationaleIsDueAndDeniedAfter()
	{
		call( "requestAuthorisation" );
		Intent started = nextStarted();
		int[] refused = { PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED };

		Robolectric.buildActivity( AuthorisationActivity.class, started ).setup().get()
				.onRequestPermissionsResult( 11, PERMISSIONS, refused );
		// Setting the rationale flag between the two refusals turns the second report from denied
		// into should_explain. authorisationStatus already reflects it before that second
		// callback.
		shadowOf( RuntimeEnvironment.getApplication().getPackageManager() )
				.setShouldShowRequestPermissionRationale( Manifest.permission.SEND_SMS, true );
		assertEquals( "should_explain", call( "authorisationStatus" ).getAsString() );
		// The same intent starts a second activity instance.
		Robolectric.buildActivity( AuthorisationActivity.class, started ).setup().get()
				.onRequestPermissionsResult( 11, PERMISSIONS, refused );
		shadowOf( Looper.getMainLooper() ).idle();

		assertEquals( List.of( "authorisation:changed {\"status\":\"denied\"}",
				"authorisation:changed {\"status\":\"should_explain\"}" ), _events );
	}

	@Test
	public void aCancelledRequestIsNotDetermined()
	{
		call( "requestAuthorisation" );
		Robolectric.buildActivity( AuthorisationActivity.class, nextStarted() ).setup().get()
				.onRequestPermissionsResult( 11, new String[0], new int[0] );
		shadowOf( Looper.getMainLooper() ).idle();
		assertEquals( List.of( "authorisation:changed {\"status\":\"not_determined\"}" ), _events );
	}

	// Job 3

	@Test
	public void sendMailOpensTheComposerAndReportsItsReturn() throws Exception
	{
		// With no mail application installed, support is false and sendMail starts nothing.
		assertFalse( call( "isMailSupported" ).getAsBool() );
		assertFalse( call( "sendMail", FREObject.newObject( "Hi" ), FREObject.newObject( "Body" ), FREObject.newObject( "a@x.org" ) ).getAsBool() );
		assertNull( nextStarted() );

		installTarget( "com.example.mail", Intent.ACTION_SEND, "message/rfc822", null );
		assertTrue( call( "isMailSupported" ).getAsBool() );
		assertTrue( call( "sendMail", FREObject.newObject( "Hi" ), FREObject.newObject( "Body" ), FREObject.newObject( " a@x.org, ,b@x.org" ) ).getAsBool() );

		Intent mail = nextStarted();
		assertEquals( Intent.ACTION_SEND, mail.getAction() );
		assertEquals( "message/rfc822", mail.getType() );
		assertArrayEquals( new String[] { "a@x.org", "b@x.org" }, mail.getStringArrayExtra( Intent.EXTRA_EMAIL ) );
		// No CC argument means no CC extra at all, not an empty array.
		assertFalse( mail.hasExtra( Intent.EXTRA_CC ) );
		assertEquals( "Hi", mail.getStringExtra( Intent.EXTRA_SUBJECT ) );
		assertEquals( "Body", mail.getStringExtra( Intent.EXTRA_TEXT ) );
		// No event is sent until the composer returns.
		assertTrue( _events.isEmpty() );

		// Even RESULT_CANCELED reports "compose complete".
		shadowOf( _activity ).receiveResult( mail, Activity.RESULT_CANCELED, null );
		shadowOf( Looper.getMainLooper() ).idle();
		assertEquals( List.of( "message:mail:compose complete" ), _events );
	}

	@Test
	public void sendMailWithOptionsAttachesReadableFilesAndReportsTheMissingOne() throws Exception
	{
		installTarget( "com.example.mail", Intent.ACTION_SEND_MULTIPLE, "message/rfc822", null );
		// With two mail targets installed, the Gmail package is set as the explicit target.
		installTarget( "com.google.android.gm", Intent.ACTION_SEND_MULTIPLE, "message/rfc822", null );
		File inFiles = writeFile( _activity.getFilesDir(), "a.txt" );
		// Both the files folder and the elsarix_message cache folder must be shareable; the
		// missing path in between is skipped.
		File inCache = writeFile( new File( _activity.getCacheDir(), "elsarix_message" ), "b.txt" );
		FREArray attachments = FREArray.newArray( 3 );
		attachments.setObjectAt( 0, attachment( inFiles.getAbsolutePath() ) );
		attachments.setObjectAt( 1, attachment( "/no/such/c.txt" ) );
		attachments.setObjectAt( 2, attachment( inCache.getAbsolutePath() ) );

		// The arguments are subject, HTML body, to, cc, an empty bcc, attachments and two flags.
		// The empty bcc yields no BCC extra.
		assertTrue( call( "sendMailWithOptions", FREObject.newObject( "Hi" ), FREObject.newObject( "<b>Body</b>" ),
				FREObject.newObject( "a@x.org" ), FREObject.newObject( "c@x.org" ), FREObject.newObject( "" ),
				attachments, FREObject.newObject( true ), FREObject.newObject( true ) ).getAsBool() );

		Intent mail = nextStarted();
		assertEquals( Intent.ACTION_SEND_MULTIPLE, mail.getAction() );
		assertEquals( "com.google.android.gm", mail.getPackage() );
		assertArrayEquals( new String[] { "c@x.org" }, mail.getStringArrayExtra( Intent.EXTRA_CC ) );
		assertFalse( mail.hasExtra( Intent.EXTRA_BCC ) );
		// The HTML body arrives as Spanned text whose plain form has the tags removed.
		assertEquals( "Body", mail.getCharSequenceExtra( Intent.EXTRA_TEXT ).toString() );
		assertTrue( mail.getCharSequenceExtra( Intent.EXTRA_TEXT ) instanceof Spanned );
		ArrayList<Uri> uris = mail.getParcelableArrayListExtra( Intent.EXTRA_STREAM );
		// Two of the three attachments survive, in their given order.
		assertEquals( 2, uris.size() );
		assertEquals( "air.example.app.messagefileprovider", uris.get( 1 ).getAuthority() );
		// Reading through the content resolver proves the provider maps the files-folder path.
		assertEquals( "x", new String( _activity.getContentResolver().openInputStream( uris.get( 0 ) ).readAllBytes() ) );
		// The read grant lets the mail application open the content URIs.
		assertTrue( (mail.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0 );
		assertEquals( 1, _events.size() );
		// The missing file gives exactly one error event; org.json escapes each slash as "\/".
		assertTrue( _events.get( 0 ).startsWith( "message:mail:attachment:error {\"nativePath\":\"\\/no\\/such\\/c.txt\"" ) );
	}

	// Job 4

	@Test
	public void smsKeysSendThroughTheSubscriptionAndTheMessagingApplication() throws Exception
	{
		Application app = RuntimeEnvironment.getApplication();
		assertFalse( call( "isSMSSupported" ).getAsBool() );
		// Support follows the telephony feature alone.
		shadowOf( app.getPackageManager() ).setSystemFeature( PackageManager.FEATURE_TELEPHONY, true );
		assertTrue( call( "isSMSSupported" ).getAsBool() );

		// Subscription id 3 is the one sendSMS is given below.
		shadowOf( app.getSystemService( SubscriptionManager.class ) ).setActiveSubscriptionInfos(
				SubscriptionInfoBuilder.newBuilder().setId( 3 ).setDisplayName( "Work" ).setCarrierName( "Carrier" )
						.setIccId( "89" ).setSimSlotIndex( 0 ).setCountryIso( "fr" ).setMcc( "208" ).buildSubscriptionInfo() );
		assertTrue( call( "getSubscriptions" ).getAsString().startsWith( "{\"subscriptions\":[{\"id\":3,\"displayName\":\"Work\"" ) );

		shadowOf( app.getSystemService( TelephonyManager.class ) ).setIsSmsCapable( true );
		// The message is sent as multipart through that subscription's SmsManager, even when it is
		// a single part.
		assertTrue( call( "sendSMS", sms( "+15555550100", "Hello" ), FREObject.newObject( 3 ) ).getAsBool() );
		ShadowSmsManager.TextMultipartParams sent = shadowOf( SmsManager.getSmsManagerForSubscriptionId( 3 ) ).getLastSentMultipartTextMessageParams();
		assertEquals( "+15555550100", sent.getDestinationAddress() );
		assertEquals( List.of( "Hello" ), sent.getParts() );

		// With no smsto handler installed, sendSMSWithUI answers false.
		assertFalse( call( "sendSMSWithUI", sms( "+15555550100", "Hello" ), FREObject.newObject( false ) ).getAsBool() );
		installTarget( "com.example.sms", Intent.ACTION_SENDTO, null, "smsto" );
		assertTrue( call( "sendSMSWithUI", sms( "+15555550100", "Hello" ), FREObject.newObject( false ) ).getAsBool() );
		Intent ui = nextStarted();
		assertEquals( Intent.ACTION_SENDTO, ui.getAction() );
		// The address goes into the smsto: data and the body into the "sms_body" extra.
		assertEquals( "smsto:+15555550100", ui.getDataString() );
		assertEquals( "Hello", ui.getStringExtra( "sms_body" ) );
	}

	@Test
	public void noSimSendsNothingAndNoSubscriptionsIsAnEmptyList()
	{
		Application app = RuntimeEnvironment.getApplication();
		// With the SIM absent, the subscription list is still well-formed JSON, and sendSMS
		// returns false without sending.
		shadowOf( app.getSystemService( TelephonyManager.class ) ).setSimState( TelephonyManager.SIM_STATE_ABSENT );
		assertEquals( "{\"subscriptions\":[]}", call( "getSubscriptions" ).getAsString() );
		assertFalse( call( "sendSMS", sms( "+15555550100", "Hello" ), FREObject.newObject( 0 ) ).getAsBool() );
		assertNull( shadowOf( SmsManager.getDefault() ).getLastSentMultipartTextMessageParams() );
	}

	// Job 5

	@Test
	public void shareSendsTextAndTheBitmapThroughTheChooser() throws Exception
	{
		assertFalse( call( "isShareSupported" ).getAsBool() );
		installTarget( "com.example.share", Intent.ACTION_SEND, "text/plain", null );
		assertTrue( call( "isShareSupported" ).getAsBool() );

		// The bitmap only has to produce a non-empty JPEG.
		FREObject bitmap = FREBitmapData.newBitmapData( 2, 2, true, new Byte[] { -1, -1, 0, 0 } );
		assertNull( call( "share", FREObject.newObject( "Look" ), bitmap, FREObject.newObject( "Subject" ), FREObject.newObject( (String) null ) ) );
		Intent chooser = nextStarted();
		assertEquals( Intent.ACTION_CHOOSER, chooser.getAction() );
		Intent share = chooser.getParcelableExtra( Intent.EXTRA_INTENT );
		assertEquals( "image/jpeg", share.getType() );
		assertEquals( "Look", share.getStringExtra( Intent.EXTRA_TEXT ) );
		assertEquals( "Subject", share.getStringExtra( Intent.EXTRA_SUBJECT ) );
		Uri image = share.getParcelableExtra( Intent.EXTRA_STREAM );
		// The image is written as elsarix_message/image.jpg under the cache folder and exposed
		// through the provider under that path.
		assertEquals( "content://air.example.app.messagefileprovider/elsarix_message/image.jpg", image.toString() );
		assertTrue( new File( _activity.getCacheDir(), "elsarix_message/image.jpg" ).length() > 0 );

		// With a null bitmap the share becomes text/plain with no stream.
		call( "share", FREObject.newObject( "Only text" ), FREObject.newObject( (String) null ), FREObject.newObject( "Subject" ) );
		share = nextStarted().getParcelableExtra( Intent.EXTRA_INTENT );
		assertEquals( "text/plain", share.getType() );
		assertFalse( share.hasExtra( Intent.EXTRA_STREAM ) );
	}

	// Job 6

	@Test
	public void mailAndShareActivitiesReportTheirLifecycleToEnhance()
	{
		// Both activities must hold the foreground while alive and clear it after destroy.
		for (Class<? extends Activity> type : List.of( SendMailActivity.class, ShareActivity.class ))
		{
			ActivityController<? extends Activity> controller = Robolectric.buildActivity( type ).setup();
			assertSame( controller.get(), Enhance.getForegroundActivity() );
			controller.pause().stop().destroy();
			assertNull( Enhance.getForegroundActivity() );
		}
	}
}
