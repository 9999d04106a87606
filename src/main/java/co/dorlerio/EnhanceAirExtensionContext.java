/*
 * Exposes an ad, analytics, local-notification, in-app-purchase and consent library to
 * ActionScript through an AIR native extension context. getFunctions maps each name ActionScript
 * can call to a small FREFunction inner class. Each function unpacks its FREObject arguments,
 * forwards them to Enhance, FglEnhance, FglEnhancePlus or EnhanceInAppPurchases, and, where the
 * library returns a value at once, wraps it in an FREObject. Results that come later arrive
 * through library callbacks, which this context turns into status events: the event name is the
 * code and a string payload is the level. Functions such as requestInterstitialEvents,
 * setCurrencyCallback and requestAppConfig only register such callbacks, so ActionScript must call
 * them to receive those events. Most functions catch their own exceptions, log them and return
 * null instead of raising an error.
 */
package co.dorlerio;

import android.annotation.SuppressLint;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.sysafen.enhance.Enhance;
import com.sysafen.enhance.EnhanceInAppPurchases;
import com.sysafen.enhance.connector.FglEnhance;
import com.sysafen.enhance.connector.FglEnhancePlus;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The FREFunction classes are non-static inner classes so that their callbacks can reach this
 * context's dispatchStatusEventAsync through EnhanceAirExtensionContext.this. They do not use the
 * context argument passed to call.
 */
public class EnhanceAirExtensionContext extends FREContext {

	/**
	 * Prefix for every Log call in this class, so all of the extension's logcat lines can be
	 * filtered together.
	 */
	public static final String TAG = "FGLSDK::EnhanceAirExtensionContext";

	public EnhanceAirExtensionContext() {}

	/**
	 * This class keeps no fields beyond the constant tag, so there is nothing to release here.
	 */
	@Override
	public void dispose() {}

	@Override
	public Map<String, FREFunction> getFunctions() {
		// A new map and new function instances are built on each call. The string keys, not the
		// class names, are what the ActionScript side passes to ExtensionContext.call, so renaming
		// a key breaks callers. A repeated key would silently replace the earlier entry.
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
		
		// The key "logEvent" and the key "logEventWithParameters" below reach two separate classes
		// with different argument formats: positional strings versus one JSON object string.
		functionMap.put("logEvent", new EnhanceFRELogEvent());
		functionMap.put("logMessage", new EnhanceFRELogMessage());
		functionMap.put("getAppVersionName", new EnhanceFREGetAppVersionName());
		functionMap.put("getAppVersionCode", new EnhanceFREGetAppVersionCode());
		functionMap.put("getMarket", new EnhanceFREGetMarket());
		functionMap.put("getConfigVariable", new EnhanceFREGetConfigVariable());
		functionMap.put("requestLocalNotificationPermission", new EnhanceFRERequestLocalNotificationPermission());
		functionMap.put("enableLocalNotification", new EnhanceFREEnableLocalNotification());
		functionMap.put("disableLocalNotification", new EnhanceFREDisableLocalNotification());
		functionMap.put("setSdkValue", new EnhanceFRESetSdkValue());
		functionMap.put("setCurrentScreen", new EnhanceFRESetCurrentScreen());
		functionMap.put("getSdkIdForLastReward", new EnhanceFREGetSdkIdForLastReward());
		functionMap.put("isPurchasingSupported", new EnhanceFREIsPurchasingSupported());
		functionMap.put("attemptPurchase", new EnhanceFREAttemptPurchase());
		functionMap.put("consumePurchase", new EnhanceFREConsumePurchase());
		functionMap.put("getPurchaseDisplayPrice", new EnhanceFREGetPurchaseDisplayPrice());
		functionMap.put("isPurchaseItemOwned", new EnhanceFREIsPurchaseItemOwned());
		functionMap.put("getOwnedPurchaseItemCount", new EnhanceFREGetOwnedPurchaseItemCount());
		functionMap.put("isRestoringNeeded", new EnhanceFREIsRestoringNeeded());
		functionMap.put("restorePurchases", new EnhanceFRERestorePurchases());
		functionMap.put("requestAppConfig", new EnhanceFRERequestAppConfig());
		functionMap.put("setCurrencyCallback", new EnhanceFRESetCurrencyCallback());
		functionMap.put("manuallyRestorePurchases", new EnhanceFREManuallyRestorePurchases());
		functionMap.put("getPurchaseDisplayTitle", new EnhanceFREGetPurchaseDisplayTitle());
		functionMap.put("getPurchaseDisplayDescription", new EnhanceFREGetPurchaseDisplayDescription());
		functionMap.put("isEnhanced", new EnhanceFREIsEnhanced());
		
		functionMap.put("logEventWithParameters", new EnhanceFRELogEventWithParameters());
		functionMap.put("logPurchaseEvent", new EnhanceFRELogPurchaseEvent());
		
		functionMap.put("requiresDataConsentOptIn", new EnhanceFRERequiresDataConsentOptIn());
		functionMap.put("serviceTermsOptIn", new EnhanceFREServiceTermsOptIn());
		functionMap.put("showServiceOptInDialogs", new EnhanceFREShowServiceOptInDialogs());
		functionMap.put("serviceTermsOptOut", new EnhanceFREServiceTermsOptOut());
		
		return functionMap;
	}
	
	
	
	///////////////////////////////////////////////////////////////////////////////////////
	// Interstitial 
    ///////////////////////////////////////////////////////////////////////////////////////
    public class EnhanceFRERequestInterstitialEvents implements FREFunction { @Override public FREObject call(FREContext context, FREObject[] args) {
        // Takes no arguments and returns null at once. It only installs a listener that later
        // dispatches the code onInterstitialCompleted with an empty level. The unqualified
        // dispatchStatusEventAsync resolves to this outer context.
        try {
            Log.d(TAG, "requestInterstitialEvents");
            FglEnhance.setInterstitialCallback(new FglEnhance.InterstitialCallback() {
				@Override
				public void onInterstitialCompleted() {
					dispatchStatusEventAsync("onInterstitialCompleted", "");
				}
            });
        } catch (Exception  e) {
            Log.e(TAG, "exception in EnhanceFRERequestInterstitialEvents:" + e.toString());
            e.printStackTrace();
        }
        return null;
    } };

    public class EnhanceFRESetCurrencyCallback implements FREFunction { @Override public FREObject call(FREContext context, FREObject[] args) {
        // The granted amount reaches ActionScript as a decimal string in the level, for example 50
        // becomes "50", so the listener must parse it back into a number.
        try {
            Log.d(TAG, "setCurrencyCallback");
            Enhance.setReceivedCurrencyCallback(new Enhance.CurrencyCallback() {
				@Override
				public void onCurrencyGranted(int amount) {
					EnhanceAirExtensionContext.this.dispatchStatusEventAsync("onCurrencyReceived", Integer.toString(amount));
				}
            });
        } catch (Exception  e) {
            Log.e(TAG, "exception in EnhanceFRESetCurrencyCallback:" + e.toString());
            e.printStackTrace();
        }
        return null;
    } };
    
    public class EnhanceFREIsInterstitialReady implements FREFunction { @Override public FREObject call(FREContext context, FREObject[] args) {
        // Stays null when args[0] is missing or the library call throws, so ActionScript then
        // receives null rather than false and should treat null as not ready.
        FREObject returnObject = null;
        try {
            String tagName = args[0].getAsString();
            
            returnObject =  FREObject.newObject(Enhance.isInterstitialReady(tagName));
        } catch (Exception  e) {
            Log.e(TAG, "Exception in EnhanceFREIsInterstitialAdReady:" + e.toString());
            e.printStackTrace();
        }
        return returnObject;
    } };
    
    public class EnhanceFREShowInterstitialAd implements FREFunction { @Override public FREObject call(FREContext context, FREObject[] args) {
        // Gives no return value and no completion event here. A missing tag throws, is logged, and
        // the ad is not shown.
        try {
            String tagName = args[0].getAsString();
            Log.d(TAG, "showInterstitialAd");
            Enhance.showInterstitialAd(tagName);
        }catch(Exception e){
            Log.e(TAG, "exception in EnhanceFREShowInterstitialAd:" + e.toString());
        }
        return null;
    }};
    
    
    
    ///////////////////////////////////////////////////////////////////////////////////////
    // Reward 
    ///////////////////////////////////////////////////////////////////////////////////////
    public class EnhanceFREIsRewardedAdReady implements FREFunction { @Override public FREObject call(FREContext context, FREObject[] args) {
        // Same pattern as the interstitial check: a null result means the arguments or the library
        // call failed, not that no rewarded ad exists.
        FREObject returnObject = null;
        try {
            String tagName = args[0].getAsString();
            
            returnObject =  FREObject.newObject(Enhance.isRewardedAdReady(tagName));
        } catch (Exception  e) {
            Log.e(TAG, "Exception in EnhanceFREIsRewardedAdReady:" + e.toString());
            e.printStackTrace();
        }
        return returnObject;
    } };
    
    public class EnhanceFREShowRewardedAd implements FREFunction { @Override public FREObject call(FREContext context, FREObject[] args) {
        try {
            String tagName = args[0].getAsString();       
            Log.d(TAG, "showRewardedAd");
            // A fresh callback goes with every show request. It maps three outcomes to four event
            // codes. COINS sends the amount as the level, so a grant of 20 coins dispatches
            // onCoinsRewardGranted with "20". Every other reward type dispatches
            // onItemRewardGranted with an empty level, so its amount does not reach ActionScript.
            Enhance.showRewardedAd(new Enhance.RewardCallback() {
				@Override
				public void onRewardGranted(int amount, Enhance.RewardType type) {
                    Log.i(TAG, "onRewardGranted");
					if (type == Enhance.RewardType.COINS) {
						EnhanceAirExtensionContext.this.dispatchStatusEventAsync("onCoinsRewardGranted", Integer.toString(amount));
					} else {
						EnhanceAirExtensionContext.this.dispatchStatusEventAsync("onItemRewardGranted", "");
					}
				}

				@Override
				public void onRewardDeclined() {
                    Log.i(TAG, "onRewardDeclined");
					// Declined and unavailable use separate codes with empty levels, so
					// ActionScript can tell a user refusal from a missing ad.
					EnhanceAirExtensionContext.this.dispatchStatusEventAsync("onRewardDeclined", "");
				}

				@Override
				public void onRewardUnavailable() {
                    Log.i(TAG, "onRewardUnavailable");
					EnhanceAirExtensionContext.this.dispatchStatusEventAsync("onRewardUnavailable", "");
				}
            }, tagName);
        }catch(Exception e){
            Log.e(TAG, "exception in EnhanceFREShowRewardedAd:" + e.toString());
            e.printStackTrace();
        }
        return null;
    }};
    
    
    
    ///////////////////////////////////////////////////////////////////////////////////////
    // Banner 
    ///////////////////////////////////////////////////////////////////////////////////////
    @SuppressLint("DefaultLocale")
	public class EnhanceFREIsBannerAdReady implements FREFunction { @Override public FREObject call(FREContext context, FREObject[] args) {
        // Returns null, not false, when the tag argument is missing or the library throws.
        FREObject returnObject = null;
        try {
            String tagName = args[0].getAsString();
            
            returnObject =  FREObject.newObject(Enhance.isBannerAdReady(tagName));
        } catch (Exception  e) {
            Log.e(TAG, "Exception in EnhanceFREIsBannerAdReady:" + e.toString());
            e.printStackTrace();
        }
        return returnObject;
    } };
    
 
    public class EnhanceFREShowBannerAdWithPosition implements FREFunction { 
    	
    	@SuppressLint("DefaultLocale")
    	@Override 
    	public FREObject call(FREContext context, FREObject[] args) {
		    try {
		        String tagName = args[0].getAsString();
		        // Uppercasing makes the match below case-insensitive, so "bottom", "Bottom" and
		        // "BOTTOM" are all treated alike.
		        String positionString = args[1].getAsString().toUpperCase();
		        
		        Log.d(TAG, "showBannerAdWithPosition");
		        // Only "BOTTOM" selects the bottom position. Any other text falls back to TOP, for
		        // example "top", "center" or "". A missing second argument throws before this
		        // line, and no banner is shown.
		        Enhance.showBannerAdWithPosition(tagName, positionString.equals("BOTTOM") ? Enhance.Position.BOTTOM : Enhance.Position.TOP);            
		    } catch (Exception  e) {
		        Log.e(TAG, "exception in EnhanceFREShowBannerAdWithPosition:" + e.toString());
		    }
		    return null;
	    } 
    };
    
    
    public class EnhanceFREShowBannerAdWithRect implements FREFunction { 
    	@Override public FREObject call(FREContext context, FREObject[] args) {
            try {

                Log.d(TAG, "showBannerAdWithRect");
                // Takes five arguments in a fixed order: a tag string, then four integers passed
                // unchanged in argument order. If any one cannot be converted, for example a
                // string given where an int is expected, the whole call is skipped and only
                // logged.
                FglEnhance.showBannerAdWithRect(args[0].getAsString(), args[1].getAsInt(), args[2].getAsInt(), args[3].getAsInt(), args[4].getAsInt());
                
                
            } catch (Exception  e) {
                Log.e(TAG, "exception in EnhanceFREShowBannerAdWithRect:" + e.toString());
            }
            return null;
	    }};
    
    public class EnhanceFREHideBannerAd implements FREFunction { @Override public FREObject call(FREContext context, FREObject[] args) {
	    try {
	        Log.d(TAG, "hideBannerAd");
	        // Ignores all arguments, because no tag is passed to the library. Hiding goes through
	        // Enhance, while the rect form of showing goes through FglEnhance.
	        Enhance.hideBannerAd();
	    } catch (Exception  e) {
	        Log.e(TAG, "exception in EnhanceFREHideBannerAd:" + e.toString());
	    }
	    return null;
    }};
    
    
    ///////////////////////////////////////////////////////////////////////////////////////
    // Special Offer
    ///////////////////////////////////////////////////////////////////////////////////////
    public class EnhanceFREIsSpecialOfferReady implements FREFunction { @Override public FREObject call(FREContext context, FREObject[] args) {
        // A null result signals a missing argument or a library exception, not a plain false.
        FREObject returnObject = null;
        try {
            String tagName = args[0].getAsString();
            returnObject =  FREObject.newObject(Enhance.isSpecialOfferReady(tagName));
        } catch (Exception  e) {
            Log.e(TAG, "Exception in EnhanceFREIsSpecialOfferReady:" + e.toString());
            e.printStackTrace();
        }
        return returnObject;
    } };
    
    public class EnhanceFREShowSpecialOffer implements FREFunction { @Override public FREObject call(FREContext context, FREObject[] args) {
	    try {
	        // The offer is shown only if a tag string was passed. Otherwise the exception is
	        // logged and nothing else happens.
	        String tagName = args[0].getAsString();
	        Log.d(TAG, "showSpecialOffer");
	        Enhance.showSpecialOffer(tagName);
	    } catch (Exception  e) {
	        Log.e(TAG, "exception in EnhanceFREShowSpecialOffer:" + e.toString());
	    }
	    return null;
    }};
    
    
    
    ///////////////////////////////////////////////////////////////////////////////////////
    // Offerwall
    ///////////////////////////////////////////////////////////////////////////////////////
    public class EnhanceFREIsOfferwallReady implements FREFunction { @Override public FREObject call(FREContext context, FREObject[] args) {
        // Same null-on-failure rule as the other readiness checks.
        FREObject returnObject = null;
        try {
            String tagName = args[0].getAsString();
            returnObject =  FREObject.newObject(Enhance.isOfferwallReady(tagName));
        } catch (Exception  e) {
            Log.e(TAG, "Exception in EnhanceFREIsOfferwallReady:" + e.toString());
            e.printStackTrace();
        }
        return returnObject;
    } };
    
    public class EnhanceFREShowOfferwall implements FREFunction { @Override public FREObject call(FREContext context, FREObject[] args) {
	    try {
	        // No result or completion event is dispatched for the offerwall from here.
	        String tagName = args[0].getAsString();
	        Log.d(TAG, "showOfferwall");
	        Enhance.showOfferwall(tagName);
	    } catch (Exception  e) {
	        Log.e(TAG, "exception in EnhanceFREShowOfferwall:" + e.toString());
	    }
	    return null;
    }};
    
    
    
    ///////////////////////////////////////////////////////////////////////////////////////
    // Analytics
    ///////////////////////////////////////////////////////////////////////////////////////
    public class EnhanceFRELogEvent implements FREFunction { @Override public FREObject call(FREContext context, FREObject[] args) {
        // Each argument is read in its own try, so a missing trailing argument leaves its variable
        // null instead of cancelling the whole event.
        String eventName = null;
        try {
            eventName = args[0].getAsString();
        } catch (Exception e) {}
        
        String param = null;
        try {
            param = args[1].getAsString();
        } catch (Exception e) {}
        
        String paramValue = null;
        try {
            paramValue = args[2].getAsString();
        } catch (Exception e) {}
        
        // Without a readable event name nothing is logged, and ActionScript is not told.
        if (eventName != null) {
            try {
                Log.d(TAG, "logEvent");
                // The third argument is forwarded even when it is null. For example ("level_up")
                // uses the one-argument form, ("level_up", "level", "3") passes all three, and
                // ("level_up", "level") passes a null value.
                if (param != null) {
                    Enhance.logEvent(eventName, param, paramValue);
                } else {
                    Enhance.logEvent(eventName);
                }
            } catch (Exception  e) {
                Log.e(TAG, "exception in EnhanceFREShowInterstitialAd:" + e.toString());
            }
        }
        return null;
    }};
    
    public class EnhanceFRELogEventWithParameters implements FREFunction {
        @Override public FREObject call(FREContext context, FREObject[] args) {

            // The second argument must be a JSON object string whose keys and values become the
            // event's parameter map.
            String eventName = null;
            try { eventName = args[0].getAsString(); } catch (Exception e) { }
            
            String parameters = null;
            try { parameters = args[1].getAsString(); } catch (Exception e) { }
            
            Map<String, String> result = new HashMap<>();
            try {
	           	// Parsing, copying and logging share one try, so malformed or absent JSON drops
	           	// the event without any log line.
	           	JSONObject jo = new JSONObject(parameters);
	        	Iterator<String> keys = jo.keys();
	        	String key;

	        	while(keys.hasNext()) {
                    key = keys.next();
                    // Values are read with getString. One value that getString rejects aborts the
                    // loop, and then the event is not logged at all, rather than logged with
                    // partial parameters.
                    result.put(key, jo.getString(key));
                }
	        	
	        	// Reached only after every key was copied. For example
	        	// '{"mode":"hard","level":"3"}' becomes the map mode=hard, level=3 and is logged
	        	// under the given name.
	        	Enhance.logEventWithParameters(eventName, result);
            } catch (Exception e) { }
            
            return null;
        }
      
	}
    
    public class EnhanceFRELogPurchaseEvent implements FREFunction {
        @Override public FREObject call(FREContext context, FREObject[] args) {
            
            // Arguments in order: currency code, an extras string, a numeric price, then a JSON
            // object string of content fields.
            String currencyCode = null;
            try { currencyCode = args[0].getAsString(); } catch (Exception e) { }
            
            String extras = null;
            try { extras = args[1].getAsString(); } catch (Exception e) { }
            
            // An unreadable or missing price leaves 0 rather than cancelling, so a purchase can be
            // logged with price 0.
            double price = 0;
            try { price = args[2].getAsDouble(); } catch (Exception e) { }
        
            String content = null;
            try { content = args[3].getAsString(); } catch (Exception e) { }
            
            Map<String, String> result = new HashMap<>();
            try {
	           	// Same JSON handling as logEventWithParameters. Bad or missing content JSON drops
	           	// the whole purchase log, even though the currency and price were read.
	           	JSONObject jo = new JSONObject(content);
	        	Iterator<String> keys = jo.keys();
	        	String key;

	        	while(keys.hasNext()) {
                    key = keys.next();
                    result.put(key, jo.getString(key));
                }
	        	
	        	Enhance.logPurchaseEvent(currencyCode, extras, price, result);
            } catch (Exception e) { }
            
            return null;
        }
      
	}
    
    ///////////////////////////////////////////////////////////////////////////////////////
    // Diagnostics
    ///////////////////////////////////////////////////////////////////////////////////////
    public class EnhanceFREIsEnhanced implements FREFunction { @Override public FREObject call(FREContext context, FREObject[] args) {
        try {
            // Wraps the library's boolean. The null returned after an exception is the only way
            // ActionScript can see a failure.
            return FREObject.newObject(Enhance.isEnhanced());
        } catch (Exception  e) {
            Log.e(TAG, "Exception in EnhanceFREIsEnhanced:" + e.toString());
            e.printStackTrace();
        }   
        return null;
    }};
    
    public class EnhanceFREGetAppVersionName implements FREFunction { @Override public FREObject call(FREContext context, FREObject[] args) {
        try {
            // The version name comes from FglEnhancePlus, not from this context. A null result
            // means the call threw.
            return FREObject.newObject(FglEnhancePlus.getAppVersionName());
        } catch (Exception  e) {
            Log.e(TAG, "Exception in EnhanceFREGetAppVersionName:" + e.toString(), e);
            e.printStackTrace();
        }   
        return null;
    }};
    
    public class EnhanceFREGetAppVersionCode implements FREFunction { @Override public FREObject call(FREContext context, FREObject[] args) {
        try {
            // Returns whatever value FglEnhancePlus gives for the version code, wrapped by
            // FREObject.newObject.
            return FREObject.newObject(FglEnhancePlus.getAppVersionCode());
        } catch (Exception  e) {
            Log.e(TAG, "Exception in EnhanceFREGetAppVersionCode:" + e.toString(), e);
            e.printStackTrace();
        }   
        return null;
    }};
    
    public class EnhanceFREGetMarket implements FREFunction { @Override public FREObject call(FREContext context, FREObject[] args) {
        try {
            // The market value is passed through unchanged; null means an exception occurred.
            return FREObject.newObject(FglEnhancePlus.getMarket());
        } catch (Exception  e) {
            Log.e(TAG, "Exception in EnhanceFREGetMarket:" + e.toString(), e);
            e.printStackTrace();
        }   
        return null;
    }};
    
    public class EnhanceFREGetConfigVariable implements FREFunction { @Override public FREObject call(FREContext context, FREObject[] args) {
        try {
        	// An explicit null FREObject argument becomes a null key that is still forwarded. A
        	// missing argument throws instead, and null is returned.
        	String key = args[0] != null ? args[0].getAsString() : null;
        	
            return FREObject.newObject(FglEnhancePlus.getConfigVariable(key));
        } catch (Exception  e) {
            Log.e(TAG, "Exception in EnhanceFREGetConfigVariable:" + e.toString(), e);
            e.printStackTrace();
        }   
        return null;
    }};
    
    public class EnhanceFRERequestLocalNotificationPermission implements FREFunction { @Override public FREObject call(FREContext context, FREObject[] args) {
        try {
            // Returns null at once. The outcome arrives later as
            // onLocalNotificationPermissionGranted or onLocalNotificationPermissionRefused, each
            // with an empty level.
            Enhance.requestLocalNotificationPermission(new Enhance.PermissionCallback() {
                @Override
                public void onPermissionGranted() {
                    Log.i(TAG, "onLocalNotificationsPermissionGranted");
                    EnhanceAirExtensionContext.this.dispatchStatusEventAsync("onLocalNotificationPermissionGranted", "");
                }

                @Override
                public void onPermissionRefused() {
                    Log.i(TAG, "onLocalNotificationsPermissionRefused");
                    EnhanceAirExtensionContext.this.dispatchStatusEventAsync("onLocalNotificationPermissionRefused", "");
                }
            });
        } catch (Exception  e) {
            Log.e(TAG, "Exception in EnhanceFRERequestLocalNotificationsPermission:" + e.toString(), e);
            e.printStackTrace();
        }   
        return null;
    }};
    
    public class EnhanceFREEnableLocalNotification implements FREFunction { @Override public FREObject call(FREContext context, FREObject[] args) {
        try {
            // Forwards two strings and then an int in argument order. A missing or mistyped
            // argument cancels scheduling, and the error is only logged.
            Enhance.enableLocalNotification(args[0].getAsString(), args[1].getAsString(), args[2].getAsInt());
        } catch (Exception  e) {
            Log.e(TAG, "Exception in EnhanceFREEnableLocalNotifications:" + e.toString(), e);
            e.printStackTrace();
        }
        return null;
    }};
    
    public class EnhanceFREDisableLocalNotification implements FREFunction { @Override public FREObject call(FREContext context, FREObject[] args) {
        try {
            // Takes no arguments and forwards only the disable request.
            Enhance.disableLocalNotification();
        } catch (Exception  e) {
            Log.e(TAG, "Exception in EnhanceFREDisableLocalNotifications:" + e.toString(), e);
            e.printStackTrace();
        }
        return null;
    }};
    
    public class EnhanceFRESetSdkValue implements FREFunction { @Override public FREObject call(FREContext context, FREObject[] args) {
        try {
        	// Three strings are forwarded in argument order. If any one is missing or not a
        	// string, nothing is set.
        	FglEnhancePlus.setSdkValue(args[0].getAsString(), args[1].getAsString(), args[2].getAsString());
        } catch (Exception  e) {
            Log.e(TAG, "Exception in EnhanceFRESetSdkValue:" + e.toString(), e);
            e.printStackTrace();
        }
        return null;
    }};
    
    public class EnhanceFRESetCurrentScreen implements FREFunction { @Override public FREObject call(FREContext context, FREObject[] args) {
        try {
        	// Forwards the screen name string as it is.
        	FglEnhancePlus.setCurrentScreen(args[0].getAsString());
        } catch (Exception  e) {
            Log.e(TAG, "Exception in EnhanceFRESetCurrentScreen:" + e.toString(), e);
            e.printStackTrace();
        }
        return null;
    }};
    
    public class EnhanceFREGetSdkIdForLastReward implements FREFunction { @Override public FREObject call(FREContext context, FREObject[] args) {
        try {
        	// Wraps the value from FglEnhancePlus, or returns null if that call throws.
        	return FREObject.newObject(FglEnhancePlus.getSdkIdForLastReward());
        } catch (Exception  e) {
            Log.e(TAG, "Exception in EnhanceFREGetSdkIdForLastReward:" + e.toString(), e);
            e.printStackTrace();
        }
        return null;
    }};
    
    
    ///////////////////////////////////////////////////////////////////////////////////////
    // In-app Purchase
    ///////////////////////////////////////////////////////////////////////////////////////
    public class EnhanceFREIsPurchasingSupported implements FREFunction { @Override public FREObject call(FREContext context, FREObject[] args) {
        try {
            // Returns the library's support flag, or null after an exception.
            return FREObject.newObject(EnhanceInAppPurchases.isSupported());
        } catch (Exception  e) {
            Log.e(TAG, "Exception in EnhanceFREIsPurchasingSupported:" + e.toString(), e);
            e.printStackTrace();
        }
        return null;
    }};
    
    public class EnhanceFREAttemptPurchase implements FREFunction { @Override public FREObject call(FREContext context, FREObject[] args) {
        try {
            // A null first argument forwards a null product id rather than stopping here.
            String productId = args[0] != null ? args[0].getAsString() : null;
            // The final outcome comes only as the onPurchaseSuccess or onPurchaseFailed event.
            // This function itself always returns null.
            EnhanceInAppPurchases.attemptPurchase(productId, new EnhanceInAppPurchases.PurchaseCallback() {
				@Override
				public void onPurchaseSuccess() {
					EnhanceAirExtensionContext.this.dispatchStatusEventAsync("onPurchaseSuccess", "");
				}

				@Override
				public void onPurchaseFailed() {
				 	EnhanceAirExtensionContext.this.dispatchStatusEventAsync("onPurchaseFailed", "");
				}	
            });
        } catch (Exception  e) {
            Log.e(TAG, "Exception in EnhanceFREAttemptPurchase:" + e.toString(), e);
            // Also sends the failure event when the request throws before the library takes it, so
            // listeners waiting on onPurchaseFailed still hear back.
            EnhanceAirExtensionContext.this.dispatchStatusEventAsync("onPurchaseFailed", "");
        }
        return null;
    }};
    
    public class EnhanceFREConsumePurchase implements FREFunction { @Override public FREObject call(FREContext context, FREObject[] args) {
        try {
            String productId = args[0] != null ? args[0].getAsString() : null;
            // Results arrive as onConsumeSuccess or onConsumeFailed with empty levels.
            EnhanceInAppPurchases.consume(productId, new EnhanceInAppPurchases.ConsumeCallback() {
				@Override
				public void onConsumeSuccess() {
					EnhanceAirExtensionContext.this.dispatchStatusEventAsync("onConsumeSuccess", "");
				}

				@Override
				public void onConsumeFailed() {
					EnhanceAirExtensionContext.this.dispatchStatusEventAsync("onConsumeFailed", "");
				}	
            });
        } catch (Exception  e) {
            Log.e(TAG, "Exception in EnhanceFREConsumePurchase:" + e.toString(), e);
            // A failure before the library accepts the request is reported through the same
            // onConsumeFailed event.
            EnhanceAirExtensionContext.this.dispatchStatusEventAsync("onConsumeFailed", "");
        }
        return null;
    }};
    
    public class EnhanceFREGetPurchaseDisplayPrice implements FREFunction { @Override public FREObject call(FREContext context, FREObject[] args) {
        try {
            String productId = args[0] != null ? args[0].getAsString() : null;
            // Both strings may be null, from an explicit null argument. The library's return value
            // is wrapped unchanged.
            String defaultPrice = args[1] != null ? args[1].getAsString() : null;
            return FREObject.newObject(EnhanceInAppPurchases.getDisplayPrice(productId, defaultPrice));
        } catch (Exception  e) {
            Log.e(TAG, "Exception in EnhanceFREGetPurchaseDisplayPrice:" + e.toString(), e);
            e.printStackTrace();
        }
        return null;
    }};
    
    public class EnhanceFREGetPurchaseDisplayTitle implements FREFunction { @Override public FREObject call(FREContext context, FREObject[] args) {
        try {
            String productId = args[0] != null ? args[0].getAsString() : null;
            // Same argument handling as the display price: the product id, then a default title
            // string.
            String defaultTitle = args[1] != null ? args[1].getAsString() : null;
            return FREObject.newObject(EnhanceInAppPurchases.getDisplayTitle(productId, defaultTitle));
        } catch (Exception  e) {
            Log.e(TAG, "Exception in EnhanceFREGetDisplayTitle" + e.toString());
            e.printStackTrace();
        }
        return null;
    }};
    
    public class EnhanceFREGetPurchaseDisplayDescription implements FREFunction { @Override public FREObject call(FREContext context, FREObject[] args) {
        try {
            String productId = args[0] != null ? args[0].getAsString() : null;
            // Same argument handling again, with a default description as the second string.
            String defaultDescription = args[1] != null ? args[1].getAsString() : null;
            return FREObject.newObject(EnhanceInAppPurchases.getDisplayDescription(productId, defaultDescription));
        } catch (Exception  e) {
            Log.e(TAG, "Exception in EnhanceFREGetDisplayDescription" + e.toString());
            e.printStackTrace();
        }
        return null;
    }};
    
    public class EnhanceFREIsPurchaseItemOwned implements FREFunction { @Override public FREObject call(FREContext context, FREObject[] args) {
        try {
            // Returns the library's ownership flag, or null when reading the id or the lookup
            // throws.
            String productId = args[0] != null ? args[0].getAsString() : null;
            return FREObject.newObject(EnhanceInAppPurchases.isItemOwned(productId));
        } catch (Exception  e) {
            Log.e(TAG, "Exception in EnhanceFREIsPurchaseItemOwned:" + e.toString(), e);
            e.printStackTrace();
        }
        return null;
    }};
    
    public class EnhanceFREGetOwnedPurchaseItemCount implements FREFunction { @Override public FREObject call(FREContext context, FREObject[] args) {
        try {
            // The count from the library is wrapped as a number; null means failure, not zero.
            String productId = args[0] != null ? args[0].getAsString() : null;
            return FREObject.newObject(EnhanceInAppPurchases.getOwnedItemCount(productId));
        } catch (Exception  e) {
            Log.e(TAG, "Exception in EnhanceFREGetOwnedPurchaseItemCount:" + e.toString(), e);
            e.printStackTrace();
        }
        return null;
    }};
    
    public class EnhanceFREIsRestoringNeeded implements FREFunction { @Override public FREObject call(FREContext context, FREObject[] args) {
        try {
        	// Always answers false without asking the purchase library.
        	return FREObject.newObject(false);
        } catch (Exception  e) {
            Log.e(TAG, "Exception in EnhanceFREIsRestoringNeeded:" + e.toString(), e);
            e.printStackTrace();
        }
        return null;
    }};
    
    public class EnhanceFRERestorePurchases implements FREFunction { @Override public FREObject call(FREContext context, FREObject[] args) {
        // Does not contact the purchase library. It only queues onRestoreSuccess, which differs
        // from the onManualRestoreSuccess and onManualRestoreFailed events of
        // manuallyRestorePurchases.
        EnhanceAirExtensionContext.this.dispatchStatusEventAsync("onRestoreSuccess", "");
        return null;
    }};
    
    public class EnhanceFREManuallyRestorePurchases implements FREFunction { @Override public FREObject call(FREContext context, FREObject[] args) {
        try {
        	// Performs a real restore through the library and reports it with the onManualRestore
        	// event names.
        	EnhanceInAppPurchases.manuallyRestorePurchases(new EnhanceInAppPurchases.RestoreCallback() {
				@Override
				public void onRestoreSuccess() {
					EnhanceAirExtensionContext.this.dispatchStatusEventAsync("onManualRestoreSuccess", "");
				}

				@Override
				public void onRestoreFailed() {
				 	EnhanceAirExtensionContext.this.dispatchStatusEventAsync("onManualRestoreFailed", "");
				}	
        	});
        } catch (Exception  e) {
            Log.e(TAG, "exception in EnhanceFREManuallyRestorePurchases" + e.toString());
            e.printStackTrace();
            // An exception here still yields onManualRestoreFailed, so the ActionScript side
            // receives an outcome.
            EnhanceAirExtensionContext.this.dispatchStatusEventAsync("onManualRestoreFailed", "");
        }
        return null;
    }};
    
    ///////////////////////////////////////////////////////////////////////////////////////
    // App Config
    ///////////////////////////////////////////////////////////////////////////////////////
    
    public class EnhanceFRERequestAppConfig implements FREFunction { @Override public FREObject call(FREContext context, FREObject[] args) {
        try {
        	Log.d(TAG, "requestAppConfig");
        	
        	// Only installs the listener and returns null. Data reaches ActionScript later through
        	// the onAppConfigReceived event.
        	FglEnhance.setAppConfigCallback(new FglEnhance.AppConfigCallback() {
                @Override
                public void onAppConfigReceived(Map<String, String> appConfigData) {         	
                	// The string map is serialised to one JSON object in the level, for example a
                	// map difficulty=hard becomes '{"difficulty":"hard"}', which ActionScript must
                	// parse.
                	JSONObject json = new JSONObject(appConfigData);
                             
                    String receivedJsonStr = json.toString();
                    
                    Log.d(TAG, "onAppConfigReceived: " + receivedJsonStr);
                    EnhanceAirExtensionContext.this.dispatchStatusEventAsync("onAppConfigReceived", receivedJsonStr);
                }
            });
        } catch (Exception  e) {
            Log.e(TAG, "exception in EnhanceFRERequestAppConfig:" + e.toString());
            e.printStackTrace();
        }
        return null;
    }};
    
    ///////////////////////////////////////////////////////////////////////////////////////
    // Logging
    ///////////////////////////////////////////////////////////////////////////////////////
    
    public class EnhanceFRELogMessage implements FREFunction { @Override public FREObject call(FREContext context, FREObject[] args) {
    	
        try {
        	// Forwards the first two arguments as strings in order. If either is missing, nothing
        	// is logged through the library.
        	FglEnhancePlus.logMessage(args[0].getAsString(), args[1].getAsString());
        } catch (Exception  e) {
            Log.e(TAG, "exception in EnhanceFRELogMessage:" + e.toString(), e);
        }
        return null;
    }};
    
    /////////////////////////////////////////////////////////////////////
	//
	// Compliance
	//
	/////////////////////////////////////////////////////////////////////

	public class EnhanceFRERequiresDataConsentOptIn implements FREFunction { @Override public FREObject call(FREContext context, FREObject[] args) {
	    try {
	    	// The boolean answer becomes one of two event codes, onServiceOptInRequired or
	    	// onServiceOptInNotRequired, with an empty level.
	    	Enhance.requiresDataConsentOptIn(new Enhance.OptInRequiredCallback() {
				@Override
				public void onServiceOptInRequirement(boolean requiresOptIn) {
					if (requiresOptIn)
						EnhanceAirExtensionContext.this.dispatchStatusEventAsync("onServiceOptInRequired", "");
					else
						EnhanceAirExtensionContext.this.dispatchStatusEventAsync("onServiceOptInNotRequired", "");
				}
	    	});
	    } catch (Exception  e) {
	    	Log.e(TAG, "Exception in EnhanceFRERequiresDataConsentOptIn:" + e.toString());
	    	e.printStackTrace();
	    }
	    return null;
    } };
	
	public class EnhanceFREServiceTermsOptIn implements FREFunction { @Override public FREObject call(FREContext context, FREObject[] args) {
	    try {
	    	
	    	// With no arguments at all, the no-argument opt-in below is used instead.
	    	if (args.length > 0) {
	    		String services = null;
	    		try {
			    	services = args[0].getAsString();
	    		} catch (Exception e) {}
	    		// A null or unreadable list opts in as the no-argument form does.
	    		if (services == null) {
	    			Enhance.serviceTermsOptIn();
	    			return null;
	    		}
	    		
			    // The split does not trim, so "a, b" yields "a" and " b". An empty string yields
			    // one empty entry, which is still passed as a one-item list.
			    String[] parts = services.split(",");
			    List<String> servicesList = Arrays.asList(parts);
			    Enhance.serviceTermsOptIn(servicesList);
	    	} else {
	    		Enhance.serviceTermsOptIn();
	    	}
	    } catch (Exception  e) {
	    	Log.e(TAG, "Exception in EnhanceFREServiceTermsOptIn:" + e.toString());
	    	e.printStackTrace();
	    }
	    return null;
    } };
	
	public class EnhanceFREShowServiceOptInDialogs implements FREFunction { @Override public FREObject call(FREContext context, FREObject[] args) {
	    try {
	    	// A call with no arguments takes the overload without a service list further down.
	    	if (args.length > 0) {
	    		String services = null;
	    		try {
			    	services = args[0].getAsString();
	    		} catch (Exception e) {}
	    		
			    // A null or unreadable argument becomes an empty array, which the check below
			    // turns into a null list.
			    String[] parts = services == null ? new String[0] : services.split(",");
			    List<String> servicesList = Arrays.asList(parts);
			    
			    // split can return an empty array. For example, "," or ",,," gives length 0
			    // because trailing empties are removed. In that case, as for a null or unreadable
			    // list, null is passed instead of an empty list. An empty input string, by
			    // contrast, gives one empty entry and is not converted.
			    if (servicesList.isEmpty()) {
			    	servicesList = null;
			    }
			    
			    // Whichever overload is used, completion is reported with the same
			    // onDialogComplete code and an empty level.
			    Enhance.showServiceOptInDialogs(servicesList, new Enhance.OnDataConsentOptInComplete() {

					@Override
					public void onDialogComplete() {
						EnhanceAirExtensionContext.this.dispatchStatusEventAsync("onDialogComplete", "");
					}
				});
	    	} else {
	    		// Used only when no arguments were passed at all. A null first argument goes to
	    		// the list overload above instead.
	    		Enhance.showServiceOptInDialogs(new Enhance.OnDataConsentOptInComplete() {
					@Override
					public void onDialogComplete() {
						EnhanceAirExtensionContext.this.dispatchStatusEventAsync("onDialogComplete", "");
					}
				});
	    	}
	    } catch (Exception  e) {
	    	Log.e(TAG, "Exception in EnhanceFREShowServiceOptInDialogs:" + e.toString());
	    	e.printStackTrace();
	    }
	    return null;
    } };
	
	public class EnhanceFREServiceTermsOptOut implements FREFunction { @Override public FREObject call(FREContext context, FREObject[] args) {
	    try {
            // Ignores any arguments and forwards the opt-out with no service list.
            Enhance.serviceTermsOptOut();
	    } catch (Exception  e) {
	    	Log.e(TAG, "Exception in ServiceTermsOptOut:" + e.toString());
	    	e.printStackTrace();
	    }
	    return null;
    }};
}
