/*
 * Posts crash reports as one JSON array from a background AsyncTask. send creates an Orochi
 * client, and the task reads the target address from the "crash_report" shared preferences. Each
 * non-null report becomes a JSON object with SDK, device and app fields. Only reports whose
 * stacktrace contains "presage" are kept, and the array is posted with a JSON content type.
 * Nothing is sent when no address is stored or no report qualifies.
 */
package io.presage.util.crash;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import for_.Bao;
import for_.Chris;
import for_.Orochi;
import for_.ShingoYabuki;
import for_.Whip;

import io.presage.util.AdvertisingIdHelper;
import io.presage.util.DeviceInfo;
import io.presage.provider.PresageProvider;

import java.io.IOException;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CrashReportSender implements CrashReportHandler {

	private final String presageMarker = "presage";
	private Orochi httpClient;
	/**
	 * The field is static, so every instance shares the context from the most recent constructor
	 * call. Preferences and the advertising id are read through it.
	 */
	private static Context appContext;
	
	public CrashReportSender(Context context){
		appContext = context;
	}

	@Override
	public void send(Collection<CrashReport> reports, final String packageName, final Context context) {
		// A new client is created on each send and stored in the field that the background task
		// later reads.
		httpClient = new Orochi.KyoKusanagi().b();
		new AsyncTask<CrashReport, Void, Void>(){

			@Override
			protected Void doInBackground(CrashReport... params) {
		
				ShingoYabuki headers = new ShingoYabuki.KyoKusanagi().a();
				// the stored "crash_report" value is the address the reports are posted to
				String reportUrl = appContext.getSharedPreferences("crash_report",
						Context.MODE_PRIVATE).getString("crash_report", null);
		        JSONArray crashReports = new JSONArray();
				
				// Null reports are skipped. A JSONException prints its trace and drops only that
				// report, and the loop carries on.
				for(CrashReport report : params){
					if(report == null)
						continue;
			        try {
			            JSONObject json = new JSONObject();
			            json.put("created_at", System.currentTimeMillis());
			            json.put("sdk_version", "2.1.13");
			            // The API key comes from the context passed to send, not from appContext,
			            // and it is looked up through the provider once per report.
			            json.put("api_key", PresageProvider.getApiKey(context));
			            json.put("aaid", fetchAaid());
			            json.put("package_name", packageName);
			            json.put("package_version", report.getPackageVersion());
			            json.put("phone_model", report.getPhoneModel());
			            json.put("android_version", report.getAndroidVersion());
			            json.put("exception_type", report.getExceptionType());
			            json.put("message", report.getMessage());
			            json.put("stacktrace", TextUtils.join("\n", report.getStacktrace()));
			            // only crashes whose stacktrace mentions the SDK are reported
			            if(TextUtils.join("\n", report.getStacktrace()).contains(presageMarker))
			            	crashReports.put(json);
			        } catch (JSONException e) {
			            e.printStackTrace();
			        }
				}
				Bao body = null;
				
				// Both an address and at least one qualifying report are needed, otherwise the
				// task ends without a request.
				if(reportUrl != null && crashReports.length() != 0)
					body = Bao.a(Chris
								.a("application/json; charset=utf-8"),
								crashReports.toString());
				else 
					return null;
				
				Whip postRequest = new Whip.KyoKusanagi().a(headers).a(reportUrl)
						.a(body).c();
				try {
					// The response from the call is not examined, and an IOException is printed
					// and swallowed.
					httpClient.a(postRequest).a();
				} catch (IOException e) {
					e.printStackTrace();
				}
				return null;
			}

		}.execute(reports.toArray(new CrashReport[0]));
	}
	
    /**
     * Falls back to DeviceInfo.getDeviceId when the helper returns null or throws, so the crash
     * JSON gets an identifier whenever the fallback supplies one.
     */
    private String fetchAaid() {
	    try {
		    String aaid = AdvertisingIdHelper.getInstance(appContext).getAaid();
		    if (aaid == null) {
		    	throw new Exception("aaid is null");
		    }
		    
		    return aaid;
	    } catch (Exception e) {
		    return DeviceInfo.getDeviceId(appContext);
	    }
    }

}
