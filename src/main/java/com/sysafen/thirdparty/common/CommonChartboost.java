package com.sysafen.thirdparty.common;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.sysafen.enhance.Enhance;
import com.sysafen.enhance.sdks.implementation.CommonSdk;
import com.sysafen.enhance.sdks.implementation.InterstitialAdSdk;
import com.sysafen.enhance.sdks.implementation.RewardedAdSdk;

import fgl.com.chartboost.sdk.Chartboost;
import fgl.com.chartboost.sdk.ChartboostDelegate;
import fgl.com.chartboost.sdk.Model.CBError;

public class CommonChartboost extends CommonSdk {

    /**
     * Callbacks are split by ad type; each method has an empty default so a subclass overrides
     * only what it needs.
     */
    public abstract static class Listener {

        public void onAdAvailabilityChanged(boolean available) { }
        public void onAdShowing() { }
        public void onAdClicked() { }
        public void onAdRewardGranted() { }
        public void onAdClosed() { }
    }



    /**
     * Holds the first constructed instance for the process; null until a constructor runs.
     */
    static CommonChartboost m_instance = null;
    public static CommonChartboost getInstance() { return m_instance; }

    boolean m_configured;
    boolean m_hasInterstitials;
    boolean m_hasRewardedAds;
    boolean m_created;
    boolean m_started;

    Listener m_interstitialsListener;
    Listener m_rewardedAdsListener;

    /**
     * Only the first instance is set up; later constructions return at once and leave their own
     * flags false, so callers must go through getInstance().
     */
    public CommonChartboost() {
        if (m_instance != null) {
            return;
        }

        m_instance = this;

        // Both keys must be present in the manifest metadata; a null from either stops setup.
        String appId = Enhance.getStringMetadata("fgl.charboost.app_id");
        String strAppSignature = Enhance.getStringMetadata("fgl.charboost.strAppSignature");

        // Both metadata ids must be present and at least one ad type enabled; otherwise
        // m_configured stays false and every lifecycle hook below becomes a no-op.
        if (appId == null || strAppSignature == null ||
            (!InterstitialAdSdk.getBooleanMetadata("fgl.chartboost.interstitials_enable") && !RewardedAdSdk.getBooleanMetadata("fgl.chartboost.rewarded_enable"))) {
            logDebug("not configured");

            return;
        }

        // Errors as well as exceptions are caught so a broken or missing Chartboost library cannot
        // crash app startup; on failure m_configured stays false.
        try {
            Activity activity = Enhance.getForegroundActivity();

            logDebug("initialize SDK");

            // initialize the Chartboost object
            Chartboost.startWithAppId(activity, appId, strAppSignature);

            // Set the Chartboost delegate
            Chartboost.setDelegate(getDelegate());

            // Notify the beginning of the user session
            Chartboost.onCreate(activity);
            // The foreground activity is already past start and resume when the SDK is brought up,
            // so those callbacks are replayed here by hand to match its state.
            Chartboost.onStart(activity);
            Chartboost.onResume(activity);

            // Set only after every SDK call above succeeded, so a throw part-way leaves the
            // wrapper unconfigured.
            m_configured = true;

            // Read again here rather than reusing the check above; the delegate gates interstitial
            // requests and rewarded displays on these two flags.
            m_hasInterstitials = InterstitialAdSdk.getBooleanMetadata("fgl.chartboost.interstitials_enable");
            m_hasRewardedAds = RewardedAdSdk.getBooleanMetadata("fgl.chartboost.rewarded_enable");

            m_created = true;
            m_started = false;
        } catch (Exception e) {
            logError("exception initializing Chartboost: " + e.toString(), e);
        } catch (Error e) {
            logError("error initializing Chartboost: " + e.toString(), e);
        }
    }

    /**
     * A null listener is allowed; the delegate checks before each call and then just drops the
     * event.
     */
    public void setInterstitialsListener(Listener l) { m_interstitialsListener = l; }
    public void setRewardedAdsListener(Listener l) { m_rewardedAdsListener = l; }

    @Override
    public void activityOnCreate(Activity activity, @Nullable Bundle savedInstanceState) {
        // Every lifecycle hook is skipped until setup succeeded, and each forwards to the SDK
        // inside a catch so a failing SDK call is only logged.
        if (!m_configured) {
            return;
        }

        try {
            Chartboost.onCreate(activity);
        } catch (Exception e) {
            logError("exception in Chartboost.onCreate: " + e.toString(), e);
        } catch (Error e) {
            logError("error in Chartboost.onCreate: " + e.toString(), e);
        }
    }

    @Override
    public void activityOnDestroy(Activity activity) {
        if (!m_configured) {
            return;
        }

        try {
            Chartboost.onDestroy(activity);
        } catch (Exception e) {
            logError("exception in Chartboost.onDestroy: " + e.toString(), e);
        } catch (Error e) {
            logError("error in Chartboost.onDestroy: " + e.toString(), e);
        }
    }

    @Override
    public void activityOnStart(Activity activity) {
        if (!m_configured) {
            return;
        }

        try {
            Chartboost.onStart(activity);
        } catch (Exception e) {
            logError("exception in Chartboost.onStart: " + e.toString(), e);
        } catch (Error e) {
            logError("error in Chartboost.onStart: " + e.toString(), e);
        }
    }

    @Override
    public void activityOnStop(Activity activity) {
        if (!m_configured) {
            return;
        }

        try {
            Chartboost.onStop(activity);
        } catch (Exception e) {
            logError("exception in Chartboost.onStop: " + e.toString(), e);
        } catch (Error e) {
            logError("error in Chartboost.onStop: " + e.toString(), e);
        }
    }

    @Override
    public void activityOnPause(Activity activity) {
        if (!m_configured) {
            return;
        }

        try {
            Chartboost.onPause(activity);
        } catch (Exception e) {
            logError("exception in Chartboost.onPause: " + e.toString(), e);
        } catch (Error e) {
            logError("error in Chartboost.onPause: " + e.toString(), e);
        }
    }

    @Override
    public void activityOnResume(Activity activity) {
        if (!m_configured) {
            return;
        }

        try {
            Chartboost.onResume(activity);
        } catch (Exception e) {
            logError("exception in Chartboost.onResume: " + e.toString(), e);
        } catch (Error e) {
            logError("error in Chartboost.onResume: " + e.toString(), e);
        }
    }

    @Override
    public void activityOnBackPressed(Activity activity) {
        if (!m_configured) {
            return;
        }

        try {
            // The SDK call here takes no activity; the passed one is not used.
            Chartboost.onBackPressed();
        } catch (Exception e) {
            logError("exception in Chartboost.onBackPressed: " + e.toString(), e);
        } catch (Error e) {
            logError("error in Chartboost.onBackPressed: " + e.toString(), e);
        }
    }

    @Override
    public boolean isConfigured() {
        return m_configured;
    }

    @Override
    public String getSdkName() {
        return "Chartboost";
    }

    @Override
    public String getSdkVersion() {
        // Falls back to "0.0.0" when the SDK cannot report its version.
        String version = "0.0.0";

        try {
            version = Chartboost.getSDKVersion();
        } catch (Exception e) {
            logVersionError("exception in Chartboost.getSDKVersion: " + e.toString(), e);
        } catch (Error e) {
            logVersionError("error in Chartboost.getSDKVersion: " + e.toString(), e);
        }

        return version;
    }

    @Override
    public String getSdkId() {
        return "chartboost";
    }

    /**
     * A new delegate object is created per call; it reads the enable flags and listeners live, so
     * later changes to them take effect without re-registering.
     */
    ChartboostDelegate getDelegate() {
        return new ChartboostDelegate() {
            /**
             * Called after the Chartboost session is established
             */
            @Override public void didInitialize() {
                logDebug("didInitialize");
            }

            /**
             * Use this callback to explicitly control which impressions are allowed to load.
             * @param location The impression location. See Chartboost.CBLocation
             * @return true if interstitials are enabled
             */
            @Override public boolean shouldRequestInterstitial(String location) {
                // Returning false here stops interstitials from being fetched at all when that
                // type is disabled.
                logDebug("shouldRequestInterstitial (" + (location == null ? "null" : location) + "): " + m_hasInterstitials);

                return m_hasInterstitials;
            }

            /**
             * Use this callback to explicitly control which impressions are allowed to display.
             * @param location The impression location. See Chartboost.CBLocation
             * @return always true
             */
            @Override public boolean shouldDisplayInterstitial(String location) {
                logDebug("shouldDisplayInterstitial: " + (location == null ? "null" : location));

                // Display is always allowed; whether interstitials run at all is decided at
                // request time.
                return true;
            }

            /**
             * Called after an interstitial has been cached.
             * @param location The impression location. See Chartboost.CBLocation
             */
            @Override public void didCacheInterstitial(String location) {
                logDebug("didCacheInterstitial: " + (location == null ? "null" : location));

                if (m_interstitialsListener != null) {
                    // Availability follows cache and load-failure events; a closed ad does not
                    // mark availability false.
                    m_interstitialsListener.onAdAvailabilityChanged(true);
                }
            }

            /**
             * Called after a the Chartboost API fails to load an interstitial.
             * @param location The impression location. See Chartboost.CBLocation
             * @param error The error code for the failure
             */
            @Override public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
                logDebug("didFailToLoadInterstitial: " + (location == null ? "null" : location) + " Error: " + error.name());

                if (m_interstitialsListener != null) {
                    m_interstitialsListener.onAdAvailabilityChanged(false);
                }
            }

            /**
             * Called after a Chartboost interstitial has been dismissed by the user.
             * See 'didCloseInterstitial' for more info.
             * @param location The impression location. See Chartboost.CBLocation
             */
            @Override public void didDismissInterstitial(String location) {
                // Dismiss is only logged; listeners hear about the close through
                // didCloseInterstitial, so closing is not reported twice.
                logDebug("didDismissInterstitial: " + (location == null ? "null" : location));
            }

            /**
             * Called after a Chartboost interstitial has been closed.
             * The user has now returned to your application.
             * @param location The impression location. See Chartboost.CBLocation
             */
            @Override public void didCloseInterstitial(String location) {
                logDebug("didCloseInterstitial: " + (location == null ? "null" : location));

                if (m_interstitialsListener != null) {
                    m_interstitialsListener.onAdClosed();
                }
            }

            /**
             * Called after an interstitial has been clicked.
             * @param location The impression location. See Chartboost.CBLocation
             */
            @Override public void didClickInterstitial(String location) {
                logDebug("didClickInterstitial: " + (location == null ? "null" : location));

                if (m_interstitialsListener != null) {
                    m_interstitialsListener.onAdClicked();
                }
            }

            /**
             * Called after an interstitial has been displayed on the screen.
             * @param location The impression location. See Chartboost.CBLocation
             */
            @Override public void didDisplayInterstitial(String location) {
                logDebug("didDisplayInterstitial: " + (location == null ? "null" : location));

                if (m_interstitialsListener != null) {
                    m_interstitialsListener.onAdShowing();
                }
            }

            /**
             * More Apps pages are never requested.
             * @param location The More Apps location. See Chartboost.CBLocation
             * @return always false
             */
            @Override public boolean shouldRequestMoreApps(String location) {
                // More Apps pages are turned off, so the More Apps callbacks below do nothing.
                return false;
            }

            /**
             * More Apps pages are never displayed.
             * @param location The More Apps location. See Chartboost.CBLocation
             * @return always false
             */
            @Override public boolean shouldDisplayMoreApps(String location) {
                return false;
            }

            /**
             * Called after a the Chartboost API fails to load a More Apps page.
             * @param location The impression location. See Chartboost.CBLocation
             * @param error The error code for the failure
             */
            @Override public void didFailToLoadMoreApps(String location, CBError.CBImpressionError error) {

            }

            /**
             * Called after a More Apps page has been cached.
             * @param location The impression location. See Chartboost.CBLocation
             */
            @Override public void didCacheMoreApps(String location) {

            }

            /**
             * Called after a Chartboost More Apps page has been dismissed by the user.
             * See 'didCloseMoreApps' for more info.
             */
            @Override public void didDismissMoreApps(String location) {

            }

            /**
             * Called after a Chartboost More Apps page has been closed.
             * The user has now returned to your application.
             */
            @Override public void didCloseMoreApps(String location) {

            }

            /**
             * Called after a More Apps page has been clicked.
             * @param location The impression location. See Chartboost.CBLocation
             */
            @Override public void didClickMoreApps(String location) {

            }

            /**
             * Called after a More Apps page has been displayed on the screen.
             * @param location The impression location. See Chartboost.CBLocation
             */
            @Override public void didDisplayMoreApps(String location) {

            }

            @Override public void didFailToRecordClick(String uri, CBError.CBClickError error) {

            }


            /**
             * Use this callback to explicitly control which rewarded videos are allowed to display.
             * @param location The Rewarded Video location.
             * @return true if rewarded ads are enabled
             */
            @Override public boolean shouldDisplayRewardedVideo(String location) {
                logDebug("shouldDisplayRewardedVideo (" + (location == null ? "null" : location) + ") : " + m_hasRewardedAds);

                // Rewarded videos are gated at display time, unlike interstitials, which are gated
                // at request time.
                return m_hasRewardedAds;
            }

            /**
             * Called after an rewarded video has been loaded from the Chartboost API
             * servers and cached locally.
             * @param location The impression location. See Chartboost.CBLocation
             */
            @Override public void didCacheRewardedVideo(String location) {
                logDebug("didCacheRewardedVideo: " + (location == null ? "null" : location));

                if (m_rewardedAdsListener != null) {
                    m_rewardedAdsListener.onAdAvailabilityChanged(true);
                }
            }

            /**
             * Called after a the Chartboost API fails to load a rewarded video.
             * @param location The impression location. See Chartboost.CBLocation
             */
            @Override public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
                logDebug("didFailToLoadRewardedVideo: " + (location == null ? "null" : location));

                if (m_rewardedAdsListener != null) {
                    m_rewardedAdsListener.onAdAvailabilityChanged(false);
                }
            }

            /**
             * Called after a rewarded video has been dismissed by the user.
             * See 'didCloseRewardedVideo' for more info.
             */
            @Override public void didDismissRewardedVideo(String location) {
                // Only the close event reaches the listener, keeping one closed notification per
                // video.
                logDebug("didDismissRewardedVideo: " + (location == null ? "null" : location));
            }

            /**
             * Called after a rewarded video has been closed.
             * The user has now returned to your application.
             */
            @Override public void didCloseRewardedVideo(String location) {
                logDebug("didCloseRewardedVideo: " + (location == null ? "null" : location));

                if (m_rewardedAdsListener != null) {
                    m_rewardedAdsListener.onAdClosed();
                }
            }

            /**
             * Called after a rewarded video has been clicked.
             */
            @Override public void didClickRewardedVideo(String location) {
                logDebug("didClickRewardedVideo: " + (location == null ? "null" : location));

                if (m_rewardedAdsListener != null) {
                    m_rewardedAdsListener.onAdClicked();
                }
            }

            /**
             * Called after a rewarded video has finished playing and the user should be rewarded.
             * @param location The impression location. See Chartboost.CBLocation
             * @param reward The reward amount
             */
            @Override public void didCompleteRewardedVideo(String location, int reward) {
                // The reward amount is not passed on; listeners only learn that a reward was
                // granted.
                logDebug("didCompleteRewardedVideo: " + (location == null ? "null" : location));

                if (m_rewardedAdsListener != null) {
                    m_rewardedAdsListener.onAdRewardGranted();
                }
            }

            /**
             * Called after an rewarded video has been displayed on the screen.
             * @param location The impression location. See Chartboost.CBLocation
             */
            @Override public void didDisplayRewardedVideo(String location) {
                logDebug("didDisplayRewardedVideo: " + (location == null ? "null" : location));

                if (m_rewardedAdsListener != null) {
                    m_rewardedAdsListener.onAdShowing();
                }
            }

            // Only logged; the listener is told once the video is actually displayed.
            @Override
            public void willDisplayVideo(String location) {
                logDebug("willDisplayVideo: " + (location == null ? "null" : location));
            }
        };
    }
}
