/*
 * Adapts an Ogury (Presage) interstitial ad unit to the InterstitialAdSdk contract. When metadata
 * enables it and the shared CommonOgury setup is configured, the constructor builds the ad unit
 * and a reload scheduler, then waits for CommonOgury to initialize before the first load. Loads go
 * through fetchAd, which posts adUnit.load() to the UI thread and uses m_isStateKnown to block
 * overlapping loads; SDK callbacks record each result and report ready or unavailable to the base
 * class. After an ad closes, a timer holds back readiness for MIN_DELAY_BETWEEN_ADS while the next
 * ad loads, and pause and resume stop the scheduler and later restart loading with the delay that
 * remained.
 */
package com.sysafen.thirdparty.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.sysafen.enhance.Enhance;
import com.sysafen.enhance.sdks.implementation.InterstitialAdSdk;
import com.sysafen.thirdparty.common.CommonOgury;

import io.presage.common.AdConfig;
import io.presage.interstitial.PresageInterstitial;
import io.presage.interstitial.PresageInterstitialCallback;

import java.util.Timer;
import java.util.TimerTask;

public class InterstitialOgury extends InterstitialAdSdk
{
	/**
	 * Set once by initialize(); fetchAd(boolean) refuses to load until it is true.
	 */
	private boolean m_isInitialized;
	/**
	 * True only when the constructor built the ad unit and scheduler without throwing; otherwise
	 * every show request fails at once.
	 */
	private boolean m_isConfigured;
	/**
	 * False while a load is pending, whether it is still waiting on a timer or already in the SDK.
	 * It starts true so the first fetch can run, and each SDK result callback sets it back to
	 * true.
	 */
	private boolean m_isStateKnown = true;
	/**
	 * The readiness reported to the base class; it can stay false after m_isLoaded turns true
	 * while the post-close hold timer runs.
	 */
	private boolean m_isInterstitialReady;
	private boolean m_isLoaded;
	private boolean m_showing;

	/**
	 * 11 * 1000 = 11000 ms, used both as the minimum gap between shows and as the length of the
	 * hold after an ad closes.
	 */
	private final long MIN_DELAY_BETWEEN_ADS = 11 * 1000;
	/**
	 * Starting at 0 means the first show is never throttled, because now - 0 is far above 11000.
	 */
	private long lastAdShowTimestamp = 0;

	private PresageInterstitial adUnit;
	private PresageInterstitialCallback adUnitListener;
	private CommonOgury.ReloadAdScheduler reloadAdScheduler;
	private String adUnitId;

	/**
	 * Non-null from ad close until the hold task fires; onAdLoaded checks it so a freshly loaded
	 * ad is not reported ready too early.
	 */
	private Timer m_delayCompletionTimer;

	/**
	 * Saved in activityOnPause and read in activityOnResume to restart a reload cycle that pausing
	 * cut off.
	 */
	private boolean restartAdSchedulerWhenResume;
	private long adLoadDelayWhenResume;

	public InterstitialOgury()
	{
		// Every result callback except onAdAvailable and onAdDisplayed sets m_isStateKnown back to
		// true, which lets the next fetch run.
		this.adUnitListener = new PresageInterstitialCallback()
		{

			@Override
			public void onAdAvailable()
			{
				logDebug("[Interstitial] onAdAvailable");
			}
			@Override
			public void onAdNotAvailable()
			{
				logDebug("[Interstitial] onAdNotAvailable");
				// A no-fill is handled like a failed load: the flags are cleared and the scheduler
				// queues the next attempt.
				m_isLoaded = false;
				m_isStateKnown = true;
				m_isInterstitialReady = false;
				onInterstitialUnavailable();
				reloadAdScheduler.scheduleNextAttempt();
			}

			/**
			 * Invoked when the ad is loaded
			 */
			@Override
			public void onAdLoaded()
			{

				logDebug("[Interstitial] onAdLoaded");
				// The state change is posted to the main thread, where the fetch, show and
				// hold-timer runnables also touch these flags.
				Activity activity = Enhance.getForegroundActivity();
				Runnable recordLoad = new Runnable()
				{
					@Override
					public void run()
					{
						//No way to get ready on ogury, ads are automatically ready on load
						m_isLoaded = true;
						m_isStateKnown = true;
						// Example: an ad closes at t=0, the refetch loads at about t=1s while the
						// timer is still set, so readiness stays false until the hold task at
						// t=11s sees m_isLoaded and reports ready.
						if( m_delayCompletionTimer == null )
						{
							m_isInterstitialReady = true;
							onInterstitialReady();
							// A successful load resets the scheduler, which ends the retry cycle.
							reloadAdScheduler.reset();
						}
						else
						{
							m_isInterstitialReady = false;
							onInterstitialUnavailable();
						}
					}
				};
				// With no activity in front the load is still recorded, on the main thread.
				if (activity != null)
				{
					activity.runOnUiThread(recordLoad);
				}
				else
				{
					new Handler(Looper.getMainLooper()).post(recordLoad);
				}
			}


			/**
			 * Invoked when the ad is NOT loaded
			 */
			@Override
			public void onAdNotLoaded()
			{
				logDebug("[Interstitial] onAdNotLoaded");

				m_isLoaded = false;
				m_isStateKnown = true;
				m_isInterstitialReady = false;
				onInterstitialUnavailable();
				reloadAdScheduler.scheduleNextAttempt();
			}

			/**
			 * Invoked when the ad is closed
			 */
			@Override
			public void onAdClosed()
			{
				logDebug("[Interstitial] onAdClosed");
				// The hold timer starts before the fetch, so m_delayCompletionTimer is already set
				// when that fetch's onAdLoaded runs.
				m_showing = false;
				onInterstitialCompleted();
				detectShowDelayCompletion();
				fetchAd(1000); // fetch its own
			}

			/**
			 * Invoked when an error occurs
			 */
			@Override
			public void onAdError(int errorCode)
			{
				logDebug("[Interstitial] onAdError [errorCode: " + errorCode + "]");
				// m_showing is cleared too, because an error can arrive while an ad is on screen.
				m_isInterstitialReady = false;
				m_isLoaded = false;
				m_isStateKnown = true;
				m_showing = false;
				onInterstitialUnavailable();
				reloadAdScheduler.scheduleNextAttempt();
			}

			/**
			 * Invoked when the ad is displayed
			 */
			@Override
			public void onAdDisplayed()
			{
				logDebug("[Interstitial] onAdDisplayed");
			}
		};

		this.adUnitId = getStringMetadata("fgl.ogury.interstitial.ad_unit_id");

		// All four conditions must hold. If any fails, m_isConfigured stays false.
		if (this.adUnitId != null &&
				getBooleanMetadata("fgl.ogury.interstitial.enabled") &&
				CommonOgury.getInstance() != null && CommonOgury.getInstance().isConfigured())
		{
			try
			{
				// set up the reload ad scheduler
				reloadAdScheduler = new CommonOgury.ReloadAdScheduler.Builder()
						.setMaxReloads(Integer.MAX_VALUE)
						.setStartReloadDelay(0)
						.setReloadDelay(90000)
						.setNextDelayMultiplier(1)
						.setListener(new CommonOgury.ReloadAdScheduler.ReloadAdSchedulerListener()
						{
							@Override
							public void onReloadAd()
							{
								logDebug("[Interstitial] ReloadAdScheduler -> reloadAd");
								fetchAd();
							}

							@Override
							public void onMaxReloadAttemptsReached()
							{
								logDebug("[Interstitial] ReloadAdScheduler -> maxReloadAttemptsReached");
							}
						})
						.build();

				// set up the ad unit
				AdConfig adConfig = new AdConfig(this.adUnitId);
				// The ad unit is bound to whatever activity is in the foreground at construction
				// time.
				adUnit = new PresageInterstitial(Enhance.getForegroundActivity(), adConfig);
				adUnit.setInterstitialCallback(adUnitListener);

				logDebug("configured");
				m_isConfigured = true;
				// Initialization runs now if CommonOgury is already initialized, or later through
				// the listener; initialize() ignores a second call.
				if (CommonOgury.getInstance().isInitialized())
				{
					initialize();
				}

				CommonOgury.getInstance().setInterstitialListener(new CommonOgury.AdListener()
				{
					@Override
					public void onInitialize()
					{
						initialize();
					}
				});
			}
			catch( Exception ex )
			{
				logError("exception configuring Ogury", ex);
			}
			catch( Error er )
			{
				logError("error configuring Ogury", er);
			}
		}
		else
		{
			logDebug("interstitials not configured");
		}
	}

	/**
	 * Schedules an ad fetch after the given delay
	 * @param delay delay in milliseconds
	 */
	private void fetchAd( final long delay )
	{
		// Marks the load as pending at once, so another delayed or plain fetch during the wait
		// returns early.
		if (!m_isStateKnown)
		{
			logDebug("[Interstitial] loading in progress...");
			return;
		}
		m_isStateKnown = false;
		// A new Timer is created for each call; its task runs on the timer thread and hops to the
		// UI thread.
		Timer timer = new Timer();
		TimerTask timerTask = new TimerTask()
		{
			@Override
			public void run()
			{
				Activity activity = Enhance.getForegroundActivity();
				if( activity != null )
				{
					activity.runOnUiThread( new Runnable()
					{
						@Override
						public void run()
						{
							// The call is forced because this method already set m_isStateKnown to
							// false and would otherwise block itself.
							fetchAd(true);
						}
					});
				}
				else
				{
					// Nothing is loaded, so the fetch is no longer pending.
					m_isStateKnown = true;
				}
			}
		};
		timer.schedule(timerTask, delay);
	}

	/**
	 * Wrapper for fetchAd without delay
	 */
	private void fetchAd() {
		fetchAd(false);
	}

	/**
	 * Load interstitial
	 * @param forceStateKnown load even if a load is marked as in progress
	 */
	private void fetchAd(final boolean forceStateKnown)
	{
		if (!m_isInitialized)
		{
			logDebug("[Interstitial] Ogury must be initialized before fetching ad.");
			return;
		}

		if (m_isInterstitialReady || m_isLoaded)
		{
			logDebug("[Interstitial] already loaded");
			return;
		}

		// A forced call skips only the pending check; the initialized and already-loaded checks
		// still apply.
		if (!(forceStateKnown || m_isStateKnown))
		{
			logDebug("[Interstitial] loading in progress...");
			return;
		}

		try
		{
			// The pending mark is set before posting and is cleared by whichever SDK result
			// callback follows.
			m_isStateKnown = false;

			Activity activity = Enhance.getForegroundActivity();
			activity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						onInterstitialLoading();
						adUnit.load();
					}
					catch( Exception ex )
					{
						logError("exception in Ogury: " + ex.toString(), ex);
					}
					catch( Error er )
					{
						logError("error in Ogury " + er.toString(), er);
					}
				}
			});
		}
		catch( Exception ex )
		{
			logError("exception in Ogury: ", ex);
			// If posting throws, for example when there is no foreground activity, the pending
			// mark is cleared so later fetches are not blocked.
			m_isStateKnown = true;
		}
		catch( Error er )
		{
			logError("error in Ogury: ", er);
		}
	}

	private void initialize()
	{
		if (!m_isInitialized)
		{
			m_isInitialized = true;
			// Only the first call triggers a load.
			fetchAd();
		}
	}

	private void detectShowDelayCompletion()
	{
		logDebug("Start show delay detection");

		m_delayCompletionTimer = new Timer();

		TimerTask delayTask = new TimerTask()
		{
			@Override
			public void run()
			{
				Activity activity = Enhance.getForegroundActivity();
				if( activity != null )
				{
					activity.runOnUiThread( new Runnable()
					{
						@Override
						public void run()
						{
							logDebug("On detection complete [isLoaded: " + m_isLoaded + "]");
							// Clearing the timer lets any later onAdLoaded report ready directly.
							m_delayCompletionTimer = null;
							// If no ad has loaded yet, nothing is reported here; onAdLoaded
							// reports ready once the ad arrives.
							if( m_isLoaded )
							{
								m_isInterstitialReady = true;
								onInterstitialReady();
							}
						}
					});
				}
			}
		};

		m_delayCompletionTimer.schedule( delayTask, MIN_DELAY_BETWEEN_ADS );
	}

	@Override
	public boolean showInterstitialAd()
	{
		return showInterstitialAd(null);
	}

	@Override
	public boolean showInterstitialAd(String placement)
	{
		boolean shown = false;
		logDebug("showInterstitialAd");

		if (m_isConfigured)
		{
			try
			{
				final Activity adActivity = Enhance.getForegroundActivity();

				if (m_isInterstitialReady)
				{
					long now = System.currentTimeMillis();
					long delayDiff = now - lastAdShowTimestamp;
					// Example: after a show at t=0, a request at t=5000 gives 5000 < 11000, so it
					// fails without changing any flags.
					if (delayDiff < MIN_DELAY_BETWEEN_ADS)
					{
						logDebug("Ogury requires min 50sec delay between ads, but is: " + delayDiff + "ms");
						onInterstitialFailedToShow();
						return shown;
					}
				}

				if (m_isInterstitialReady && adUnit != null)
				{
					// The SDK's own loaded flag is checked as well; if it disagrees, the local
					// flags are cleared and a reload is scheduled.
					boolean oguryInternalReadyFlag = adUnit.isLoaded();
					if ( oguryInternalReadyFlag )
					{
						logDebug("show");
						// State is updated before posting, so a second show request made before
						// the runnable runs is rejected as not ready.
						lastAdShowTimestamp = System.currentTimeMillis();
						m_isInterstitialReady = false;
						m_isLoaded = false;
						m_showing = true;

						adActivity.runOnUiThread(new Runnable()
						{
							@Override
							public void run()
							{
								try
								{
									onInterstitialShowing();
									onInterstitialUnavailable();
									adUnit.show();
								}
								catch( Exception ex )
								{
									logError("exception in Ogury: " + ex.toString(), ex);
								}
								catch( Error er )
								{
									logError("error in Ogury " + er.toString(), er);
								}
							}
						});
						shown = true;
					}
					else
					{
						// Ad was loaded but SDK does not succeed to show the ad. Try to reload.
						logDebug("Ad was loaded but Ogury SDK returned \"false\" for \"adUnitInstance.canShow()\". Reject interstitial show and try to reload ad.");
						m_isInterstitialReady = false;
						m_isLoaded = false;
						onInterstitialUnavailable();
						onInterstitialFailedToShow();
						reloadAdScheduler.scheduleNextAttempt();
					}
				}
				else
				{
					logDebug("no ad is currently ready");
					onInterstitialFailedToShow();
				}
			}
			catch( Exception ex )
			{
				logError("exception in Ogury: " + ex.toString(), ex);
				onInterstitialFailedToShow();
			}
			catch( Error er )
			{
				logError("error in Ogury: " + er.toString(), er);
				onInterstitialFailedToShow();
			}
		}
		else
		{
			logDebug("not configured");
			onInterstitialFailedToShow();
		}
		return shown;
	}

	@Override
	public void forceHide()
	{
	}

	@Override
	public void networkIsConnected()
	{
		// A load starts only when fully idle: nothing showing, nothing pending or loaded, and no
		// scheduler cycle running. The scheduler is then reset and a fetch is made after one
		// second.
		if (!m_showing && m_isInitialized && m_isConfigured && m_isStateKnown && !m_isInterstitialReady && !m_isLoaded && !reloadAdScheduler.isActive())
		{
			logDebug("[Interstitial] networkIsConnected: load interstitial ad");
			reloadAdScheduler.reset();
			fetchAd(1000); //try to start asap to jump in reload loop
		}
	}

	@Override
	public void activityOnPause(Activity activity)
	{
		super.activityOnPause(activity);
		try
		{
			restartAdSchedulerWhenResume = reloadAdScheduler.isActive(); //remember
			// Example: with a 90000 ms reload delay and 30000 ms since the last attempt started,
			// 60000 is saved, and resume fetches after 61000 ms.
			adLoadDelayWhenResume = restartAdSchedulerWhenResume ? reloadAdScheduler.getReloadDelay() - reloadAdScheduler.getMillisFromStartedLastAttempt() : 0;
			logDebug("[Interstitial] Should pause reloadAdScheduler and restart in onResume?: " + restartAdSchedulerWhenResume);
			// The scheduler is stopped while the activity is paused.
			reloadAdScheduler.reset(); //stop
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	@Override
	public void activityOnResume(Activity activity)
	{
		super.activityOnResume(activity);
		try
		{
			// Loading restarts only if a reload cycle was active at pause and no ad is loaded or
			// pending.
			if (m_isConfigured && m_isInitialized && !m_isInterstitialReady && !m_isLoaded && m_isStateKnown && restartAdSchedulerWhenResume)
			{
				logDebug("[Interstitial] Restart paused reloadAdScheduler [onResume] with stored delay: " + adLoadDelayWhenResume);
				fetchAd(adLoadDelayWhenResume + 1000);
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	@Override
	public String getSdkName()
	{
		return "Ogury";
	}

	@Override
	public String getSdkVersion()
	{
		return "3.0.32-3.0.16";
	}

	@Override
	public String getSdkId()
	{
		return "ogury";
	}
}
