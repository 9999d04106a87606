package com.sysafen.thirdparty.common;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.sysafen.enhance.Enhance;
import com.sysafen.enhance.Log;
import com.sysafen.enhance.sdks.implementation.CommonSdk;
import com.sysafen.enhance.sdks.implementation.InterstitialAdSdk;
import com.sysafen.enhance.sdks.implementation.RewardedAdSdk;

import io.presage.IEulaHandler;
import io.presage.Presage;
import io.presage.PresageEula;

import java.util.Timer;
import java.util.TimerTask;

public class CommonOgury extends CommonSdk {
    public static final String SDK_ID = "ogury";
    public static final String SDK_NAME = "Ogury";
    public static final String SDK_VERSION = "3.0.32-3.0.16";
    private static CommonOgury m_instance = null;

    private boolean m_configured = false;
    private boolean m_isInitialized = false;
    private AdListener interstitialListener;
    private AdListener rewardedListener;

    public CommonOgury() {
        // Only the first instance created initializes the SDK and becomes the shared instance;
        // later constructions do nothing.
        if (m_instance == null) {
            m_instance = this;

            // Read before the API level check, but only used after the SDK has been started.
            boolean prerollEula = InterstitialAdSdk.getBooleanMetadata("fgl.ogury.preroll_eula");

            // Ogury SDK requires at least Android API 14. Check if the current Android API
            // meets this requirement.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                logDebug("Ogury SDK requires at least Android API v14, but device has API v" + Build.VERSION.SDK_INT);
                return;
            }

            String apiKey = Enhance.getStringMetadata("enhance.ogury.api_key");
            // Needs an API key and at least one of the interstitial or rewarded formats enabled.
            if (apiKey == null || (
                    !InterstitialAdSdk.getBooleanMetadata("fgl.ogury.interstitial.enabled") &&
                    !RewardedAdSdk.getBooleanMetadata("fgl.ogury.rewarded.enabled"))) {
                logDebug("not configured");
                return;
            }



            try {
                // Started before the EULA flow so the SDK is running whichever branch follows.
                Presage.getInstance().start(apiKey, Enhance.getApplicationContext());

                if(prerollEula) {
                    PresageEula eula = new PresageEula(Enhance.getForegroundActivity());

                    eula.setIEulaHandler(new IEulaHandler() {
                        @Override
                        public void onEulaFound() {
                            logDebug("onEulaFound");
                        }

                        @Override
                        public void onEulaNotFound() {
                            logDebug("onEulaNotFound");

                            // No EULA to show, so listeners are notified at once.
                            initialize();
                        }

                        @Override
                        public void onEulaClosed() {
                            logDebug("onEulaClosed");

                            // After the EULA closes, initialization waits 11 seconds and then runs
                            // on the UI thread of whichever activity is in front. If no activity
                            // is in front then, initialization never happens.
                            Timer timer = new Timer();
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    Activity currentActivity = Enhance.getForegroundActivity();
                                    if (currentActivity != null) {
                                        currentActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                initialize();
                                            }
                                        });
                                    }
                                }
                            }, 11000);
                        }
                    });

                    eula.launchWithEula();
                } else {
                    // Without the EULA preroll the SDK counts as initialized right away, and
                    // listeners get no onInitialize call.
                    m_isInitialized = true;
                }
                logDebug("initialize SDK");
                // Configured is set even while a EULA is still pending, so isConfigured can be
                // true while isInitialized is still false.
                m_configured = true;
            } catch (Exception ex) {
                logError("exception in Ogury: " + ex.toString(), ex);
            } catch (Error er) {
                logError("error in Ogury: " + er.toString(), er);
            }
        }
    }

    /**
     * Marks the SDK ready and notifies whichever listeners are registered at that moment;
     * listeners set later get no call.
     */
    private void initialize() {
        logDebug("[Common] Initialize");
        m_isInitialized = true;

        if (interstitialListener != null) {
            interstitialListener.onInitialize();
        }

        if (rewardedListener != null) {
            rewardedListener.onInitialize();
        }
    }

    //region CommonSdk overrides

    @Override
    public boolean isConfigured() {
        return m_configured;
    }

    @Override
    public String getSdkName() {
        return SDK_NAME;
    }

    @Override
    public String getSdkVersion() {
        return SDK_VERSION;
    }

    @Override
    public String getSdkId() {
        return SDK_ID;
    }

    //endregion

    //region Getters

    public static CommonOgury getInstance() {
        return m_instance;
    }

    public boolean isInitialized() {
        return m_isInitialized;
    }

    //endregion

    //region Setters

    public void setInterstitialListener(AdListener interstitialListener) {
        this.interstitialListener = interstitialListener;
    }

    public void setRewardedListener(AdListener rewardedListener) {
        this.rewardedListener = rewardedListener;
    }

    //endregion

    //region Helpers

    public static class ReloadAdScheduler {
        private final String TAG = "[Ogury] ReloadAdScheduler";

        public interface ReloadAdSchedulerListener {
            void onReloadAd();
            void onMaxReloadAttemptsReached();
        }

        public static class Builder {
            private ReloadAdScheduler instance;

            public Builder() {
                instance = new ReloadAdScheduler();
            }

            public Builder setMaxReloads(int maxReloads) {
                instance.maxReloads = maxReloads;
                return this;
            }

            public Builder setStartReloadDelay(int startReloadDelay) {
                instance.startReloadDelay = startReloadDelay;
                return this;
            }

            public Builder setReloadDelay(int reloadDelay) {
                instance.reloadDelay = reloadDelay;
                return this;
            }

            public Builder setNextDelayMultiplier(int nextDelayMultiplier) {
                instance.nextDelayMultiplier = nextDelayMultiplier;
                return this;
            }

            public Builder setListener(ReloadAdSchedulerListener listener) {
                instance.listener = listener;
                return this;
            }

            /**
             * Hands over the built scheduler and clears the builder, so a second build returns
             * null and later setters throw.
             */
            public ReloadAdScheduler build() {
                ReloadAdScheduler tmp_instance = instance;
                instance = null;
                return tmp_instance;
            }
        }

        private int maxReloads;
        private int currentAttempts = 0;
        private long startReloadDelay;
        private long reloadDelay;
        private int nextDelayMultiplier;
        private long lastStartedAttemptTimestamp;
        private long nextAttemptDelay;
        private Runnable scheduledRunnable = null;
        private Handler handler = new Handler(Looper.getMainLooper());

        private ReloadAdSchedulerListener listener;


        public ReloadAdScheduler() {
            // Runs before any builder setters, so nextAttemptDelay starts at 0; call reset after
            // building to apply startReloadDelay.
            reset();
        }

        public void reset() {
            currentAttempts = 0;
            nextAttemptDelay = startReloadDelay;

            try {
                if (scheduledRunnable != null) {
                    handler.removeCallbacks(scheduledRunnable);
                    scheduledRunnable = null;
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        public void scheduleNextAttempt() {
            currentAttempts++;
            lastStartedAttemptTimestamp = System.currentTimeMillis();

            // Attempts beyond maxReloads post nothing and report the limit instead; reset restarts
            // the count.
            if (currentAttempts <= maxReloads) {
                // The first attempt waits startReloadDelay + reloadDelay; each later one
                // multiplies the part above the start delay. With start 1000, reload 2000 and
                // multiplier 2 the delays are 3000, 5000, 9000.
                nextAttemptDelay = ((currentAttempts == 1) ? reloadDelay : ((nextAttemptDelay - startReloadDelay) * nextDelayMultiplier)) + startReloadDelay;
                try {
                    Log.d(TAG, "scheduleNextAttempt [delay: "+ nextAttemptDelay +"]");

                    // Any pending reload is cancelled first, so at most one stays scheduled.
                    if (scheduledRunnable != null) {
                        handler.removeCallbacks(scheduledRunnable);
                        scheduledRunnable = null;
                    }
                    scheduledRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // Cleared before the listener runs, so a reload scheduled from
                            // onReloadAd is not cancelled by reset.
                            scheduledRunnable = null;
                            listener.onReloadAd();
                        }
                    };
                    handler.postDelayed(scheduledRunnable, nextAttemptDelay);
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                listener.onMaxReloadAttemptsReached();
            }
        }

        public boolean isActive() {
            // True from the first scheduled attempt until reset, even after the limit is reached.
            return (currentAttempts > 0);
        }

        public long getMillisFromStartedLastAttempt() {
            return System.currentTimeMillis() - lastStartedAttemptTimestamp;
        }

        public long getReloadDelay() {
            return reloadDelay;
        }
    }

    //endregion

    //region Listeners

    public interface AdListener {
        void onInitialize();
    }

    //endregion
}
