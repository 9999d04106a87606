package com.appsflyer;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

final class AppsFlyerLibClosure implements s.b {
	
	private Map attributionData;
	private WeakReference contextReference;
	private AppsFlyerLib appsFlyerLib;

	AppsFlyerLibClosure(final AppsFlyerLib lib, final Map data, final WeakReference reference) {
		this.appsFlyerLib = lib;
		this.attributionData = data;
		this.contextReference = reference;
	}

	@Override
	public final void onSuccess(final Map<String, String> deepLinkData) {
		Iterator iterator = deepLinkData.keySet().iterator();

		while(iterator.hasNext()) {
			String key = (String)iterator.next();
			// Deep link values overwrite attribution entries with the same key; keys only in the
			// attribution map are kept.
			this.attributionData.put(key, deepLinkData.get(key));
		}

		// Saved before being handed on, so the stored copy already holds the merged deep link
		// values.
		this.saveAttributionData(this.attributionData);
		AppsFlyerLib.access$5400(this.attributionData);
	}

	@Override
	public final void onError(String error) {
		// Without a conversion listener the failure is neither saved nor reported.
		if (AppsFlyerLib.conversionListener != null) {
			this.saveAttributionData(this.attributionData);
			AppsFlyerLib.conversionListener.onAttributionFailure(error);
		}
	}

	private void saveAttributionData(Map<String, String> attributionData) {
		// The context is weakly held; if it has been collected, nothing is written.
		if(this.contextReference.get() != null) {
			AppsFlyerLib.access$3800(((Context)this.contextReference.get()), "deeplinkAttribution", new JSONObject(attributionData).toString());
		}

	}
}
