package com.elsarix.extension.message.sms;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.telephony.SmsManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.extension.message.MessageContext;
import com.elsarix.extension.message.permissions.Authorisation;
import com.elsarix.extension.message.permissions.AuthorisationActivity;
import com.elsarix.extension.message.permissions.AuthorisationStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * Permissions, subscriptions and sending for SMS.
 */
public class SMSController extends ActivityStateListener
{
	/**
	 * hasAuthorisation needs every one of these granted, and requestAuthorisation asks for all of
	 * them together.
	 */
	private static final String[]	PERMISSIONS = { Manifest.permission.SEND_SMS, Manifest.permission.READ_PHONE_STATE };

	private MessageContext			_ctx;


	public SMSController( MessageContext ctx )
	{
		_ctx = ctx;
	}


	public void dispose()
	{
		// The shared static is cleared only if it still points at this context, so another
		// context's pending request keeps its target.
		if (Authorisation.extContext == _ctx)
			Authorisation.extContext = null;
		_ctx = null;
	}


	//
	//	AUTHORISATION
	//

	/**
	 * authorised when every permission is granted, should_explain when one should be explained,
	 * otherwise not_determined (Android can't tell a refusal from a permission not asked yet).
	 */
	public String authorisationStatus()
	{
		if (hasAuthorisation())
			return AuthorisationStatus.AUTHORISED;
		for (String permission : PERMISSIONS)
		{
			if (ActivityCompat.shouldShowRequestPermissionRationale( _ctx.getActivity(), permission ))
				return AuthorisationStatus.SHOULD_EXPLAIN;
		}
		return AuthorisationStatus.NOT_DETERMINED;
	}


	public boolean hasAuthorisation()
	{
		for (String permission : PERMISSIONS)
		{
			if (ContextCompat.checkSelfPermission( _ctx.getActivity(), permission ) != PackageManager.PERMISSION_GRANTED)
				return false;
		}
		return true;
	}


	/**
	 * Starts AuthorisationActivity, which asks and sends the answer as AuthorisationEvent.CHANGED.
	 */
	public boolean requestAuthorisation()
	{
		Activity activity = _ctx.getActivity();
		// Set before the activity starts so that its result has a context to be dispatched to.
		Authorisation.extContext = _ctx;
		Intent intent = new Intent( activity, AuthorisationActivity.class );
		intent.putExtra( AuthorisationActivity.EXTRA_PERMISSIONS, PERMISSIONS );
		activity.startActivity( intent );
		// Always true: it only reports that the request was launched. The answer arrives later as
		// an AuthorisationEvent.CHANGED event.
		return true;
	}


	//
	//	SMS
	//

	/**
	 * The active subscriptions; an empty list when there are none.
	 */
	public List<SubscriptionInfo> getSubscriptions()
	{
		List<SubscriptionInfo> subs = SubscriptionManager.from( _ctx.getActivity() ).getActiveSubscriptionInfoList();
		// getActiveSubscriptionInfoList can return null when there are none, so an empty list is
		// substituted.
		return subs == null ? new ArrayList<SubscriptionInfo>() : subs;
	}


	/**
	 * Sends through the given subscription (the default one when it is not active); false when
	 * no SIM is ready.
	 */
	public boolean sendSMS( SMS sms, int subscriptionId )
	{
		Activity activity = _ctx.getActivity();
		TelephonyManager telephony = (TelephonyManager) activity.getSystemService( Context.TELEPHONY_SERVICE );
		// Only the default SIM's state is checked, whatever subscription is asked for.
		if (telephony.getSimState() != TelephonyManager.SIM_STATE_READY)
			return false;

		SmsManager smsManager = SmsManager.getDefault();
		// An inactive or unknown id keeps the default manager instead of failing.
		if (SubscriptionManager.from( activity ).getActiveSubscriptionInfo( subscriptionId ) != null)
			smsManager = SmsManager.getSmsManagerForSubscriptionId( subscriptionId );

		// divideMessage splits text too long for one SMS, and the multipart send handles a single
		// part as well.
		ArrayList<String> parts = smsManager.divideMessage( sms.message );
		// No sent or delivery intents are given, so true means the message was handed to the SMS
		// manager, not that it was delivered.
		smsManager.sendMultipartTextMessage( sms.address, null, parts, null, null );
		return true;
	}


	/**
	 * Opens the messaging application with the message filled in; false when there is none.
	 */
	public boolean sendSMSWithUI( SMS sms, boolean sim )
	{
		Activity activity = _ctx.getActivity();
		// The smsto: address opens a conversation, and the sms_body extra fills in the message.
		Intent intent = new Intent( Intent.ACTION_SENDTO, Uri.parse( "smsto:" + sms.address ) );
		intent.putExtra( "sms_body", sms.message );
		if (intent.resolveActivity( activity.getPackageManager() ) == null)
			return false;
		activity.startActivity( intent );
		return true;
	}

}
