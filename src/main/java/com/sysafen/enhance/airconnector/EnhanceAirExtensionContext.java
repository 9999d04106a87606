/*
 * Exposes ad, analytics, notification, config and in-app purchase calls to the ActionScript side
 * of an FRE extension by mapping string function names to FREFunction handlers. Each handler reads
 * its arguments from the FREObject array, forwards them to static methods of FglEnhance,
 * FglEnhancePlus or FglEnhanceInAppPurchases, and returns either a wrapped FREObject or null.
 * Results that come later travel back through callbacks that call the enclosing context's
 * dispatchStatusEventAsync with an event code as the first string and a payload as the second.
 * Interstitial completion and app config events are only dispatched once requestInterstitialEvents
 * or requestAppConfig has registered the matching callback. Every handler except restorePurchases
 * catches exceptions and logs them, so a bad call yields null or a failure event on the
 * ActionScript side instead of a thrown error.
 */
package com.sysafen.enhance.airconnector;

import android.annotation.SuppressLint;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.sysafen.enhance.connector.FglEnhance;
import com.sysafen.enhance.connector.FglEnhanceInAppPurchases;
import com.sysafen.enhance.connector.FglEnhancePlus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class EnhanceAirExtensionContext extends FREContext
{

	/**
	 * Shared tag for every log line written by this context and its handler classes, so all
	 * extension output can be filtered together.
	 */
	public static final String TAG = "FGLSDK::EnhanceAirExtensionContext";

	/**
	 * The FRE runtime calls this to learn which native functions the extension offers. A fresh map
	 * with new handler instances is built on every call, and each key is the exact name
	 * ActionScript must pass, so renaming a key on only one side makes that function unreachable.
	 */
	@Override
	public Map<String, FREFunction> getFunctions() {
		// A duplicate key would silently replace the handler put earlier, because HashMap.put
		// overwrites.
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();

		Log.d(TAG, "getFunctions");

		functionMap.put("requestInterstitialEvents", new EnhanceFRERequestInterstitialEvents());
		functionMap.put("isInterstitialReady", new EnhanceFREIsInterstitialReady());
		functionMap.put("showInterstitialAd", new EnhanceFREShowInterstitialAd());
		functionMap.put("isRewardedAdReady", new EnhanceFREIsRewardedAdReady());
		functionMap.put("showRewardedAd", new EnhanceFREShowRewardedAd());
		functionMap.put("isBannerAdReady", new EnhanceFREIsBannerAdReady());
		functionMap.put("showBannerAdWithPosition", new EnhanceFREShowBannerAdWithPosition());
		functionMap.put("showBannerAdWithRect", new EnhanceFREShowBannerAdWithRect());
		functionMap.put("hideBannerAd", new EnhanceFREHideBannerAd());
		functionMap.put("isSpecialOfferReady", new EnhanceFREIsSpecialOfferReady());
		functionMap.put("showSpecialOffer", new EnhanceFREShowSpecialOffer());
		functionMap.put("isOfferwallReady", new EnhanceFREIsOfferwallReady());
		functionMap.put("showOfferwall", new EnhanceFREShowOfferwall());

		// Analytics, app info, remote config, local notification and SDK value functions, served
		// by FglEnhance and FglEnhancePlus.
		functionMap.put("logEvent", new EnhanceFRELogEvent());
		functionMap.put("logMessage", new EnhanceFRELogMessage());
		functionMap.put("getAppVersionName", new EnhanceFREGetAppVersionName());
		functionMap.put("getAppVersionCode", new EnhanceFREGetAppVersionCode());
		functionMap.put("getMarket", new EnhanceFREGetMarket());
		functionMap.put("getConfigVariable", new EnhanceFREGetConfigVariable());
		functionMap.put("requestLocalNotificationsPermission", new EnhanceFRERequestLocalNotificationsPermission());
		functionMap.put("enableLocalNotifications", new EnhanceFREEnableLocalNotifications());
		functionMap.put("disableLocalNotifications", new EnhanceFREDisableLocalNotifications());
		functionMap.put("setSdkValue", new EnhanceFRESetSdkValue());
		functionMap.put("setCurrentScreen", new EnhanceFRESetCurrentScreen());
		functionMap.put("getSdkIdForLastReward", new EnhanceFREGetSdkIdForLastReward());

		// Purchase functions, backed by FglEnhanceInAppPurchases except isRestoringNeeded and
		// restorePurchases, which answer without calling it.
		functionMap.put("isPurchasingSupported", new EnhanceFREIsPurchasingSupported());
		functionMap.put("attemptPurchase", new EnhanceFREAttemptPurchase());
		functionMap.put("consumePurchase", new EnhanceFREConsumePurchase());
		functionMap.put("getPurchaseDisplayPrice", new EnhanceFREGetPurchaseDisplayPrice());
		functionMap.put("isPurchaseItemOwned", new EnhanceFREIsPurchaseItemOwned());
		functionMap.put("getOwnedPurchaseItemCount", new EnhanceFREGetOwnedPurchaseItemCount());
		functionMap.put("isRestoringNeeded", new EnhanceFREIsRestoringNeeded());
		functionMap.put("restorePurchases", new EnhanceFRERestorePurchases());
		functionMap.put("requestAppConfig", new EnhanceFRERequestAppConfig());

		return functionMap;
	}

	/**
	 * Left empty because the context holds no fields or resources of its own to release.
	 */
	@Override
	public void dispose() {
	}

	/**
	 * Handlers are inner, non-static classes so their callbacks can call dispatchStatusEventAsync
	 * on the enclosing context; the context parameter passed to call is not used by any handler.
	 */
	public class EnhanceFRERequestInterstitialEvents implements FREFunction {

		@Override
		public FREObject call(FREContext context, FREObject[] args) {
			try {
				Log.d(TAG, "requestInterstitialEvents");
				// Takes no arguments; once this callback is registered, each completion reported
				// by FglEnhance is turned into an onInterstitialCompleted event with an empty
				// payload.
				FglEnhance.setInterstitialCallback(new FglEnhance.InterstitialCallback()
				{
					@Override
			    	public void onInterstitialCompleted() {
						dispatchStatusEventAsync("onInterstitialCompleted", "");
			    	}
			    });
			} catch (Exception e) {
				Log.e(TAG, "exception in EnhanceFRERequestInterstitialEvents:" + e.toString());
				e.printStackTrace();
			}
			// Returning null gives the ActionScript caller no value; the outcome arrives only as
			// status events.
			return null;
		}
	}
	
	public class EnhanceFREIsInterstitialReady implements FREFunction {

	    @Override
	    public FREObject call(FREContext context, FREObject[] args) {
	        // Stays null when args[0] is missing, cannot be read as a string, or the check throws,
	        // so the caller gets null rather than false in those cases.
	        FREObject result = null;
	        try {
	            // A call with no arguments throws ArrayIndexOutOfBoundsException here, which the
	            // catch below logs.
	            String strPlacementType = args[0].getAsString();
	            // FREObject.newObject wraps the Java boolean so ActionScript receives a Boolean.
	            result = FREObject.newObject(FglEnhance.isInterstitialReady(strPlacementType));
	        } 
	        catch (Exception e) {
	            Log.e(TAG, "Exception in EnhanceFREIsInterstitialReady:" + e.toString());
	            e.printStackTrace();
	        }
	        return result;
	    }
	}

	public class EnhanceFREShowInterstitialAd implements FREFunction {

		@Override
		public FREObject call(FREContext context, FREObject[] args) {
			try {
				String strPlacementType = args[0].getAsString();
				Log.d(TAG, "showInterstitialAd");
				FglEnhance.showInterstitialAd(strPlacementType);
			} catch (Exception e) {
				// Unlike the readiness checks, this handler and the other show and hide handlers
				// log only the message, not the stack trace.
				Log.e(TAG, "exception in EnhanceFREShowInterstitialAd:" + e.toString());
			}
			return null;
		}
	}

	public class EnhanceFREIsRewardedAdReady implements FREFunction {

		@Override
		public FREObject call(FREContext context, FREObject[] args) {
			FREObject result = null;
			try {
				String strPlacementType = args[0].getAsString();
				result = FREObject.newObject(FglEnhance.isRewardedAdReady(strPlacementType));
			} catch (Exception e) {
				Log.e(TAG,
						"Exception in EnhanceFREIsRewardedAdReady:"
								+ e.toString());
				e.printStackTrace();
			}
			return result;
		}
	}

	public class EnhanceFREShowRewardedAd implements FREFunction {

		@Override
		public FREObject call(FREContext context, FREObject[] argv) {
			try {
                String strPlacementType = argv[0].getAsString();
                Log.d(TAG, "showRewardedAd");
				// The callback is passed first and the placement second; each of its three
				// outcomes maps to its own event code.
				FglEnhance.showRewardedAd(new FglEnhance.RewardCallback()
				{
					@Override
                    public void onRewardGranted(int coins, FglEnhance.RewardType rewardType) {
                        Log.i(TAG, "onRewardGranted");
                        // Only COINS rewards carry the amount: for example 50 coins dispatches
                        // onCoinsRewardGranted with payload "50". Any other reward type dispatches
                        // onItemRewardGranted with an empty payload and drops the coin count.
                        if (rewardType == FglEnhance.RewardType.COINS) {
                            dispatchStatusEventAsync("onCoinsRewardGranted", Integer.toString(coins));
                        } else {
                            dispatchStatusEventAsync("onItemRewardGranted", "");
                        }
                    }

                    @Override
                    public void onRewardDeclined() {
                        Log.i(TAG, "onRewardDeclined");
                        dispatchStatusEventAsync("onRewardDeclined", "");
                    }

                    @Override
                    public void onRewardUnavailable() {
                        Log.i(TAG, "onRewardUnavailable");
                        dispatchStatusEventAsync("onRewardUnavailable", "");
                    }
                }, strPlacementType);
			} catch (Exception e) {
				Log.e(TAG, "exception in EnhanceFREShowRewardedAd:" + e.toString());
				e.printStackTrace();
			}
			return null;
		}
	}

	/**
	 * The lint warning is suppressed because toUpperCase below runs with the device's default
	 * locale.
	 */
	@SuppressLint("DefaultLocale")
	public class EnhanceFREShowBannerAdWithPosition implements FREFunction {

		@Override
		public FREObject call(FREContext context, FREObject[] args) {
			try {
				String strPlacementType = args[0].getAsString();
				// Upper-casing makes the match case-insensitive, so "bottom" and "Bottom" both
				// select the bottom position.
				String strPosition = args[1]
						.getAsString().toUpperCase();

				Log.d(TAG, "showBannerAdWithPosition");

				// Only the exact upper-cased text BOTTOM picks the bottom position; any other
				// value, such as "top", "middle" or an empty string, falls back to TOP.
				FglEnhance.showBannerAdWithPosition(strPlacementType,
						strPosition.equals("BOTTOM") ? FglEnhance.Position.BOTTOM
								: FglEnhance.Position.TOP);
			} catch (Exception e) {
				Log.e(TAG, "exception in EnhanceFREShowBannerAdWithPosition:"
						+ e.toString());
			}
			return null;
		}
	}

	public class EnhanceFREShowBannerAdWithRect implements FREFunction {

		@Override
		public FREObject call(FREContext context, FREObject[] args) {
			try {
				Log.d(TAG, "showBannerAdWithRect");
				String strPlacementType = args[0].getAsString();
				// The four integers in args[1] to args[4] are passed on in that order after the
				// placement; a call with fewer than five arguments throws, is logged, and shows no
				// banner.
				FglEnhance.showBannerAdWithRect(strPlacementType,
						args[1].getAsInt(), args[2]
								.getAsInt(), args[3]
								.getAsInt(), args[4]
								.getAsInt());
			} catch (Exception e) {
				Log.e(TAG, "exception in EnhanceFREShowBannerAdWithRect:"
						+ e.toString());
			}
			return null;
		}
	}

	public class EnhanceFREHideBannerAd implements FREFunction {

		@Override
		public FREObject call(FREContext context, FREObject[] args) {
			try {
				Log.d(TAG, "hideBannerAd");
				FglEnhance.hideBannerAd();
			} catch (Exception e) {
				Log.e(TAG, "exception in EnhanceFREHideBannerAd:" + e.toString());
			}
			return null;
		}
	}

	@SuppressLint("DefaultLocale")
	public class EnhanceFREIsBannerAdReady implements FREFunction {

		@Override
		public FREObject call(FREContext context, FREObject[] args) {
			FREObject result = null;
			try {
				String strPlacementType = args[0].getAsString();
				// Same pattern as the other readiness checks: a null result means the check could
				// not run, not that no banner is ready.
				result = FREObject.newObject(FglEnhance.isBannerAdReady(strPlacementType));
			} catch (Exception e) {
				Log.e(TAG, "Exception in EnhanceFREIsBannerAdReady:"
						+ e.toString());
				e.printStackTrace();
			}
			return result;
		}
	}


	public class EnhanceFREIsSpecialOfferReady implements FREFunction {

		@Override
		public FREObject call(FREContext context, FREObject[] args) {
			FREObject result = null;
			try 
			{
				String strPlacementType = args[0].getAsString();
	        	// Result is the wrapped boolean from FglEnhance, or null if reading args[0] or the
	        	// check fails.
	        	result = FREObject.newObject(FglEnhance.isSpecialOfferReady(strPlacementType));
			} 
			catch (Exception e) {
	        	Log.e(TAG, "Exception in EnhanceFREIsSpecialOfferReady:" + e.toString());
				e.printStackTrace();
			}
			return result;
		}
	}

	public class EnhanceFREShowSpecialOffer implements FREFunction {

		@Override
		public FREObject call(FREContext context, FREObject[] args) {
			try {
				String strPlacementType = args[0].getAsString();
				Log.d(TAG, "showSpecialOffer");
				FglEnhance.showSpecialOffer(strPlacementType);
			} catch (Exception e) {
				Log.e(TAG, "exception in EnhanceFREShowSpecialOffer:" + e.toString());
			}
			return null;
		}
	}

	public class EnhanceFREIsOfferwallReady implements FREFunction {

		@Override
		public FREObject call(FREContext context, FREObject[] args) {
			FREObject result = null;
			try {
				String strPlacementType = args[0].getAsString();
	        	// Result is the wrapped boolean from FglEnhance, or null if reading args[0] or the
	        	// check fails.
	        	result = FREObject.newObject(FglEnhance.isOfferwallReady(strPlacementType));
	        } 
	        catch (Exception e) {
	        	Log.e(TAG, "Exception in EnhanceFREIsOfferwallReady:" + e.toString());
	            e.printStackTrace();
	        }
	        return result;
		}

	}

	public class EnhanceFREShowOfferwall implements FREFunction {

		@Override
		public FREObject call(FREContext context, FREObject[] args) {
			try {
				String strPlacementType = args[0].getAsString();
				Log.d(TAG, "showOfferwall");
				// Errors are logged without a stack trace and no event is dispatched, so the
				// caller gets no signal that the offerwall did not open.
				FglEnhance.showOfferwall(strPlacementType);
			} catch (Exception e) {
				Log.e(TAG, "exception in EnhanceFREShowOfferwall:" + e.toString());
			}
			return null;
		}

	}

	public class EnhanceFRELogEvent implements FREFunction {

		@Override
		public FREObject call(FREContext context, FREObject[] args) {
			// Each argument is read in its own try block, so a missing key or value leaves that
			// variable null instead of abandoning the whole call.
			String eventName = null;
			String logEventKey = null;
			String logEventValue = null;
			
			try {
				eventName = args[0].getAsString();
			} catch (Exception e) 
			{}
			try {
				logEventKey = args[1].getAsString();
			} catch (Exception ex) 
			{}
			
			try {
				logEventValue = args[2].getAsString();
			} catch (Exception ex) 
			{}			

			// Without an event name nothing is logged and no error is reported, not even to
			// logcat.
			if (eventName != null) {
				try {
					Log.d(TAG, "logEvent");
					// A present key selects the three-argument form even if the value is missing:
					// for example ("level_up", "level") with no third argument calls
					// logEvent("level_up", "level", null). A missing key selects the one-argument
					// form.
					if (logEventKey != null) {
						FglEnhance.logEvent(eventName, logEventKey, logEventValue);
					} else {
						FglEnhance.logEvent(eventName);
					}
				} catch (Exception e) {
					Log.e(TAG, "exception in EnhanceFRELogEvent:"
							+ e.toString());
				}
			}
			return null;
		}
	}

	public class EnhanceFRELogMessage implements FREFunction {

		@Override
		public FREObject call(FREContext context, FREObject[] args) {
			try {
				// Both arguments are required; if either is missing the call throws and nothing is
				// sent.
				FglEnhancePlus.logMessage(args[0].getAsString(), args[1].getAsString());
			} catch (Exception e) {
				// Passing the exception as the third argument makes Log.e also write its stack
				// trace.
				Log.e(TAG, "exception in EnhanceFRELogMessage:" + e.toString(), e);
			}
			return null;
		}

	}
	
	public class EnhanceFREGetAppVersionName implements FREFunction {

		@Override
		public FREObject call(FREContext context, FREObject[] args) {
			FREObject result = null;
			try {
				// Takes no arguments; a failure in FglEnhancePlus yields null for the caller
				// rather than an empty string.
				result = FREObject.newObject(FglEnhancePlus.getAppVersionName());
			} catch (Exception e) {
				Log.e(TAG,
						"Exception in EnhanceFREGetAppVersionName:"
								+ e.toString(), e);
				e.printStackTrace();
			}
			return result;
		}
	}

	public class EnhanceFREGetAppVersionCode implements FREFunction {

		@Override
		public FREObject call(FREContext context, FREObject[] args) {
			FREObject result = null;
			try {
				// Takes no arguments; the result is whatever getAppVersionCode returns, wrapped
				// for ActionScript.
				result = FREObject.newObject(FglEnhancePlus.getAppVersionCode());
			} catch (Exception e) {
				Log.e(TAG,
						"Exception in EnhanceFREGetAppVersionCode:"
								+ e.toString(), e);
				e.printStackTrace();
			}
			return result;
		}
	}

	public class EnhanceFREGetMarket implements FREFunction {

		@Override
		public FREObject call(FREContext context, FREObject[] args) {
			FREObject result = null;
			try {
				// Takes no arguments; a failure yields null for the caller.
				result = FREObject.newObject(FglEnhancePlus.getMarket());
			} catch (Exception e) {
				Log.e(TAG,
						"Exception in EnhanceFREGetMarket:"
								+ e.toString(), e);
				e.printStackTrace();
			}
			return result;
		}
	}

	public class EnhanceFREGetConfigVariable implements FREFunction {

		@Override
		public FREObject call(FREContext context, FREObject[] args) {
			FREObject result = null;
			try {
				FREObject keyObject = args[0];
				// An ActionScript null in args[0] forwards a null key instead of throwing, but a
				// call with no arguments at all still throws and returns null.
				String strKey = ((keyObject != null) ? keyObject.getAsString() : null);
				result = FREObject.newObject(FglEnhancePlus.getConfigVariable(strKey));
			} catch (Exception e) {
				Log.e(TAG,
						"Exception in EnhanceFREGetConfigVariable:"
								+ e.toString(), e);
				e.printStackTrace();
			}
			return result;
		}
	}

	public class EnhanceFRERequestLocalNotificationsPermission implements FREFunction {
		@Override
		public FREObject call(FREContext context, FREObject[] args) {
			try {
	            // Each outcome of the permission request is reported back only as an event:
	            // onLocalNotificationsPermissionGranted or onLocalNotificationsPermissionRefused,
	            // both with empty payloads.
	            FglEnhance.requestLocalNotificationPermission(new FglEnhance.PermissionCallback()
	            {
                    @Override
                    public void onPermissionGranted() {
                        Log.i(TAG, "onLocalNotificationsPermissionGranted");
                        dispatchStatusEventAsync("onLocalNotificationsPermissionGranted", "");
                    }

                    @Override
                    public void onPermissionRefused() {
                        Log.i(TAG, "onLocalNotificationsPermissionRefused");
                        dispatchStatusEventAsync("onLocalNotificationsPermissionRefused", "");
                    }
                });
	        } 
	        catch (Exception e) {
	        	Log.e(TAG, "Exception in EnhanceFRERequestLocalNotificationsPermission:" + e.toString(), e);
	            e.printStackTrace();
	        }
			return null;
		}
		
	}

	public class EnhanceFREEnableLocalNotifications implements FREFunction
	{
		@Override
		public FREObject call(FREContext context, FREObject[] args)
		{
			try
			{
				// Expects two strings followed by an integer; if args[2] is not convertible to an
				// int, getAsInt throws and nothing is scheduled.
				FglEnhance.enableLocalNotification(args[0].getAsString(), args[1].getAsString(), args[2].getAsInt());
			} catch (Exception e)
			{
				Log.e(TAG, "Exception in EnhanceFREEnableLocalNotifications:" + e.toString(), e);
				e.printStackTrace();
			}
			return null;
		}
	}

	public class EnhanceFREDisableLocalNotifications implements FREFunction
	{
		@Override
		public FREObject call(FREContext context, FREObject[] args)
		{
			try
			{
				// Takes no arguments and does not report an outcome to ActionScript.
				FglEnhance.disableLocalNotification();
			} catch (Exception e)
			{
				Log.e(TAG, "Exception in EnhanceFREDisableLocalNotifications:" + e.toString(), e);
				e.printStackTrace();
			}
			return null;
		}
	}

	/** Functions relating to Enhance Plus **/
	public class EnhanceFRESetSdkValue implements FREFunction {

		@Override
		public FREObject call(FREContext context, FREObject[] args) {
			try {
				// All three arguments must be present and readable as strings, otherwise the whole
				// call is skipped and logged.
				FglEnhancePlus.setSdkValue(args[0].getAsString(), args[1].getAsString(), args[2].getAsString());
			} catch (Exception e) {
				Log.e(TAG, "Exception in EnhanceFRESetSdkValue:" + e.toString(), e);
				e.printStackTrace();
			}
			return null;
		}
	}

	public class EnhanceFRESetCurrentScreen implements FREFunction {

		@Override
		public FREObject call(FREContext context, FREObject[] args) {
			try {
				// A single string argument is forwarded as is; failures are only logged.
				FglEnhancePlus.setCurrentScreen(args[0].getAsString());
			} catch (Exception e) {
				Log.e(TAG, "Exception in EnhanceFRESetCurrentScreen:" + e.toString(), e);
				e.printStackTrace();
			}
			return null;
		}
	}

	public class EnhanceFREGetSdkIdForLastReward implements FREFunction {

		@Override
		public FREObject call(FREContext context, FREObject[] args) {
			FREObject result = null;
			try {
				// Takes no arguments; the value returned from FglEnhancePlus is wrapped as is, and
				// a failure yields null.
				result = FREObject.newObject(FglEnhancePlus.getSdkIdForLastReward());
			} catch (Exception e) {
				Log.e(TAG, "Exception in EnhanceFREGetSdkIdForLastReward:" + e.toString(), e);
				e.printStackTrace();
			}
			return result;
		}
	}

	/** Functions relating to in-app purchases **/
	public class EnhanceFREIsPurchasingSupported implements FREFunction
	{
		@Override
		public FREObject call(FREContext context, FREObject[] args) {
			FREObject result = null;
			try {
				// A null result, rather than false, means the support check threw.
				result = FREObject.newObject(FglEnhanceInAppPurchases.isSupported());
			} catch (Exception e) {
				Log.e(TAG, "Exception in EnhanceFREIsPurchasingSupported:" + e.toString(), e);
				e.printStackTrace();
			}
			return result;
		}
	}

	public class EnhanceFREAttemptPurchase implements FREFunction
	{
		@Override
		public FREObject call(FREContext context, FREObject[] args) {
			try {
				FREObject referenceNameObject = args[0];
				// An ActionScript null reference name is forwarded as null instead of throwing
				// here.
				String refName = ((referenceNameObject != null) ? referenceNameObject.getAsString() : null);
				FglEnhanceInAppPurchases.attemptPurchase(refName, new FglEnhanceInAppPurchases.PurchaseCallback()
	            {
                    @Override
                    public void onPurchaseSuccess() {
                        dispatchStatusEventAsync("onPurchaseSuccess", "");
                    }

                    @Override
                    public void onPurchaseFailed() {
                        dispatchStatusEventAsync("onPurchaseFailed", "");
                    }
                });
			} catch (Exception e) {
				Log.e(TAG, "Exception in EnhanceFREAttemptPurchase:" + e.toString(), e);
				// An exception while starting the purchase is reported through the same
				// onPurchaseFailed event as a failed purchase, so ActionScript listeners need only
				// one failure path.
				dispatchStatusEventAsync("onPurchaseFailed", "");
			}
			return null;
		}
	}

	public class EnhanceFREIsRestoringNeeded implements FREFunction {

		@Override
		public FREObject call(FREContext context, FREObject[] args) {
			FREObject result = null;
			try {
				// Answers false without calling any purchase code.
				result = FREObject.newObject(false);
			} catch (Exception e) {
				Log.e(TAG, "Exception in EnhanceFREIsRestoringNeeded:" + e.toString(), e);
				e.printStackTrace();
			}
			return result;
		}
	}

	public class EnhanceFREConsumePurchase implements FREFunction
	{
		@Override
		public FREObject call(FREContext context, FREObject[] args) {
			try {
				FREObject referenceNameObject = args[0];
				String refName = ((referenceNameObject != null) ? referenceNameObject.getAsString() : null);
				// Success and failure from the consume callback become onConsumeSuccess and
				// onConsumeFailed events with empty payloads.
				FglEnhanceInAppPurchases.consume(refName, new FglEnhanceInAppPurchases.ConsumeCallback() {
                    @Override
                    public void onConsumeSuccess() {
                        dispatchStatusEventAsync("onConsumeSuccess", "");
                    }

                    @Override
                    public void onConsumeFailed() {
                        dispatchStatusEventAsync("onConsumeFailed", "");
                    }
                });
			} catch (Exception e) {
				Log.e(TAG, "Exception in EnhanceFREConsumePurchase:" + e.toString(), e);
				// As with attemptPurchase, a thrown exception is reported as the ordinary failure
				// event.
				dispatchStatusEventAsync("onConsumeFailed", "");
			}
			return null;
		}
	}

	public class EnhanceFREGetPurchaseDisplayPrice implements FREFunction
	{
		@Override
        public FREObject call(FREContext context, FREObject[] args) {
			FREObject result = null;
			try {
				FREObject referenceNameObject = args[0];
				FREObject defaultValueObject = args[1];
				String refName = ((referenceNameObject != null) ? referenceNameObject.getAsString() : null);
				String defaultValue = ((defaultValueObject != null) ? defaultValueObject.getAsString() : null);
				// Both the reference name and the fallback price text are passed on, and null
				// arguments are forwarded as nulls; if the call throws, the result is null rather
				// than the default.
				result = FREObject.newObject(FglEnhanceInAppPurchases.getDisplayPrice(refName, defaultValue));
			} catch (Exception e) {
				Log.e(TAG, "Exception in EnhanceFREGetPurchaseDisplayPrice:" + e.toString(), e);
				e.printStackTrace();
			}
			return result;
		}
	}

	public class EnhanceFREIsPurchaseItemOwned implements FREFunction
	{
		@Override
        public FREObject call(FREContext context, FREObject[] args) {
			FREObject result = null;
			try {
				FREObject referenceNameObject = args[0];
				String refName = ((referenceNameObject != null) ? referenceNameObject.getAsString() : null);
				// Result is the wrapped owned flag, or null if the lookup throws.
				result = FREObject.newObject(FglEnhanceInAppPurchases.isItemOwned(refName));
			} catch (Exception e) {
				Log.e(TAG, "Exception in EnhanceFREIsPurchaseItemOwned:" + e.toString(), e);
				e.printStackTrace();
			}
			return result;
		}
	}


	public class EnhanceFREGetOwnedPurchaseItemCount implements FREFunction
	{
		@Override
        public FREObject call(FREContext context, FREObject[] args) {
			FREObject result = null;
			try {
				FREObject referenceNameObject = args[0];
				String refName = ((referenceNameObject != null) ? referenceNameObject.getAsString() : null);
				// Result is the wrapped count from FglEnhanceInAppPurchases, or null if the lookup
				// throws.
				result = FREObject.newObject(FglEnhanceInAppPurchases.getOwnedItemCount(refName));
			} catch (Exception e) {
				Log.e(TAG, "Exception in EnhanceFREGetOwnedPurchaseItemCount:" + e.toString(), e);
				e.printStackTrace();
			}
			return result;
		}
	}


	public class EnhanceFRERestorePurchases implements FREFunction 
	{
		@Override
		public FREObject call(FREContext context, FREObject[] args) {
			// Ignores its arguments and dispatches onRestoreSuccess immediately without contacting
			// any purchase code.
			dispatchStatusEventAsync("onRestoreSuccess", "");
			return null;
		}
	}

	public class EnhanceFRERequestAppConfig implements FREFunction 
	{
		@Override
        public FREObject call(FREContext context, FREObject[] args) {
			try {
				Log.d(TAG, "requestAppConfig");
				// Registers a callback only; the configuration itself arrives later through
				// onAppConfigReceived.
				FglEnhance.setAppConfigCallback(new FglEnhance.AppConfigCallback()
				{
					@Override
			    	public void onAppConfigReceived(Map<String, String> appConfig)
					{
						// The string map becomes a JSON object whose members are string pairs, for
						// example a map with key "difficulty" and value "hard" gives
						// {"difficulty":"hard"}.
						JSONObject json = new JSONObject(appConfig);
						String jsonString = json.toString();
						Log.d(TAG, "onAppConfigReceived: " + jsonString);
						// The configuration travels as one JSON string in the payload, so the
						// ActionScript listener must parse it to read individual values.
						dispatchStatusEventAsync("onAppConfigReceived", jsonString);
			    	}
			    });
			} catch (Exception e) {
				Log.e(TAG, "exception in EnhanceFRERequestAppConfig:" + e.toString());
				e.printStackTrace();
			}
			return null;
		}
	}
	
	
}
