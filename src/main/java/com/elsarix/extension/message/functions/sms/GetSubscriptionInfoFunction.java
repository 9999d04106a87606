/*
 * Builds a JSON string describing each subscription the SMS controller reports and returns it to
 * AIR. The shape is always {"subscriptions":[...]}, with one object per SubscriptionInfo. Any
 * exception, including one from a single entry, is handed to Errors.handleException and the whole
 * call returns null.
 */
package com.elsarix.extension.message.functions.sms;

import android.os.Build;
import android.telephony.SubscriptionInfo;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.message.MessageContext;
import com.elsarix.extension.message.utils.Errors;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

public class GetSubscriptionInfoFunction implements FREFunction
{

	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{
		FREObject result = null;
		try
		{
			MessageContext c = (MessageContext) context;

			JSONArray subsArray = new JSONArray();
			// SubscriptionInfo exists only from API 22 (LOLLIPOP_MR1). Older devices therefore get
			// an empty array instead of touching that class.
			if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1  )
			{
				List<SubscriptionInfo> subs = c.smsController().getSubscriptions();
				for( SubscriptionInfo info : subs )
				{
					JSONObject sub = new JSONObject();
					sub.put( "id", 			info.getSubscriptionId() );
					// Display and carrier names are CharSequence values, converted to String
					// before storing.
					sub.put( "displayName", info.getDisplayName().toString() );
					sub.put( "carrierName", info.getCarrierName().toString() );
					sub.put( "country", 	info.getCountryIso() );
					sub.put( "number", 		info.getNumber() );
					sub.put( "ICCID", 		info.getIccId() );
					sub.put( "simSlotIndex",info.getSimSlotIndex() );
					subsArray.put( sub );
				}
			}

			// Wrapping the array in an object lets the caller parse one fixed top-level key. For
			// example, one SIM yields {"subscriptions":[{"id":1,...}]}.
			JSONObject json = new JSONObject();
			json.put( "subscriptions", subsArray );
			result = FREObject.newObject( json.toString() );

		} catch (Exception e)
		{
			Errors.handleException( context, e );
		}

		return result;
	}

}
