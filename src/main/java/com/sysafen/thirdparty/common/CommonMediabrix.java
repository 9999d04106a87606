/*
 * Connects the Mediabrix ad SDK to the host framework's CommonSdk lifecycle, serving one
 * interstitial zone and two rewarded zones (success and helper) and turning SDK events into calls
 * on two listener interfaces. The constructor reads service and zone settings from app metadata
 * and initializes the SDK, and the activity hooks then count activities and pause, resume or
 * destroy the SDK. Loads requested before the SDK reports onStarted are kept as pending flags and
 * replayed from onStarted, and later loads go straight to the SDK on the UI thread. The ready,
 * unavailable, closed and reward callbacks match their target string against the three zone fields
 * to pick a zone. Per-zone flags, reset at each load or show, stop a repeated event from reaching
 * a listener twice, and listener calls are posted through Handlers made on the registering thread.
 */
package com.sysafen.thirdparty.common;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;

import com.sysafen.enhance.Enhance;
import com.sysafen.enhance.sdks.implementation.CommonSdk;
import com.mediabrix.android.api.IAdEventsListener;
import com.mediabrix.android.api.MediabrixAPI;

public class CommonMediabrix extends CommonSdk implements IAdEventsListener
{
	/**
	 * Holds the first instance built; later constructions return early and stay unconfigured, and
	 * getInstance keeps returning the first one.
	 */
	static CommonMediabrix m_instance;
	public static CommonMediabrix getInstance() { return m_instance; }

	/**
	 * Tells a listener which rewarded zone an event belongs to: SUCCESS is driven by
	 * AD_TARGET_REWARD and HELPER by AD_TARGET_VIEWS.
	 */
	public enum RewardedAdType
	{
		SUCCESS,
		HELPER
	}

	/**
	 * Its methods run on the thread whose Handler was created in setRewardedAdListener, and
	 * availability, dismissal and reward events from SDK callbacks reach it at most once per load
	 * or show.
	 */
	public interface RewardedAdListener
	{
		void onAdAvailabilityChanged(RewardedAdType type, boolean bAvailable);
		void onAdLoading(RewardedAdType type);
		void onAdShowing(RewardedAdType type);
		void onAdDismissed(RewardedAdType type);
		void onRewardGranted(RewardedAdType type);
	}

	/**
	 * Has no loading or reward callback, so the interstitial fetch posts nothing before it calls
	 * the SDK load.
	 */
	public interface InterstitialAdListener
	{
		void onAdAvailabilityChanged(boolean bAvailable);
		void onAdShowing();
		void onAdClosed();
	}

	//
	// config
	//
	String BASE_URL = "";
	/**
	 * These settings, with BASE_URL above, start empty so an unconfigured or refused instance
	 * fails the empty-target check in every load; AD_TARGET_FLEX backs the interstitial,
	 * AD_TARGET_VIEWS the helper and AD_TARGET_REWARD the success zone, and setValue may replace
	 * the targets at run time.
	 */
	String APP_ID = "";
	String AD_TARGET_FLEX = "";
	String AD_TARGET_VIEWS = "";
	String AD_TARGET_REWARD = "";
	/**
	 * Becomes true only when the SDK initialize call returns without throwing; loads, resume and
	 * destroy all require it.
	 */
	boolean m_configured;

	InterstitialAdListener m_interstitialAdListener;
	/**
	 * Each Handler is created together with its listener and all listener calls are posted through
	 * it, so they run on the thread that registered the listener.
	 */
	Handler m_interstitialHandler;
	RewardedAdListener m_rewardedAdListener;
	Handler m_rewardedHandler;

	/**
	 * Set true in onStarted and never cleared by this class; until then load requests are parked
	 * as pending flags.
	 */
	boolean m_serviceStarted;
	/**
	 * Starts false, so the first resume always calls the SDK resume and initialize; a pause sets
	 * it back to false.
	 */
	boolean m_serviceRunning;		// keep track of service being running or not
	int m_activityCount;			// keep track of activity count

	/**
	 * A pending flag records a load asked for before onStarted; several such requests for one zone
	 * collapse into one fetch when onStarted drains them.
	 */
	boolean m_successLoadPending;
	/**
	 * Load-result flags are cleared when a fetch starts and set by the first ready or unavailable
	 * callback; show and reward flags are cleared when a show starts and set by the first close or
	 * reward callback.
	 */
	boolean m_successLoadResultReported;
	boolean m_successShowResultReported;
	boolean m_successRewardReported;
	boolean m_helperLoadPending;
	boolean m_helperLoadResultReported;
	boolean m_helperShowResultReported;
	boolean m_helperRewardReported;
	boolean m_interstitialLoadPending;
	boolean m_interstitialLoadResultReported;
	boolean m_interstitialShowResultReported;

	/**
	 * Each is true from the start of a fetch until its ready or unavailable callback or a thrown
	 * load, and while any is set activityOnPause leaves the SDK running.
	 */
	boolean m_fetchingSuccessAd;
	boolean m_fetchingHelperAd;
	boolean m_fetchingInterstitialAd;

	public CommonMediabrix()
	{
		// Only the first instance registers itself and initializes the SDK; a second one returns
		// here with m_configured false and empty settings.
		if(m_instance != null)
			return;

		m_instance = this;

		// get config values
		String base_url = Enhance.getStringMetadata("fgl.mediabrix.base_url");
		String app_id = Enhance.getStringMetadata("fgl.mediabrix.app_id");
		String ad_target_flex = Enhance.getStringMetadata("fgl.mediabrix.ad_target_flex");
		String ad_target_views = Enhance.getStringMetadata("fgl.mediabrix.ad_target_views");
		String ad_target_reward = Enhance.getStringMetadata("fgl.mediabrix.ad_target_reward");

		// Only the base URL and app id are required; a missing zone target is stored as null and
		// makes the matching load method report unavailable.
		if(base_url==null || app_id==null)
		{
			logDebug("not configured");
		}
		else
		{
			// test if disallowed on some Amazon Kindle models
			boolean bDisallow = false;
			// Any exception while reading the build fields is swallowed and leaves bDisallow
			// false, so the SDK is then allowed.
			try
			{
				String manuf = Build.MANUFACTURER;
				// Only devices from this one manufacturer are checked, and only the five listed
				// model strings are refused; any other model just logs that it is allowed.
				if(manuf.equals("Amazon"))
				{
					String model = Build.MODEL;
					if(model.equals("Kindle Fire") || model.equals("KFOT") || model.equals("KFTT") || model.equals("KFJWA") || model.equals("KFJWI") )
					{
						bDisallow = true;
					}

					if(bDisallow)
					{
						logDebug("Disallow Mediabrix on kindle model: '"+model+"'");
					}
					else
					{
						logDebug("Allow Mediabrix on kindle model: '"+model+"'");
					}
				}
			}
			catch(Exception e)
			{
				// ignore
			}

			// A refused device keeps the empty settings and m_configured stays false, so every
			// later load reports unavailable.
			if(!bDisallow)
			{
				BASE_URL = base_url;
				APP_ID = app_id;
				AD_TARGET_FLEX = ad_target_flex;
				AD_TARGET_VIEWS = ad_target_views;
				AD_TARGET_REWARD = ad_target_reward;

				// start mediabrix
				try
				{
					// Uses whichever activity is in the foreground at construction;
					// activityOnResume repeats initialize with the resumed activity.
					MediabrixAPI.getInstance().initialize(
							Enhance.getForegroundActivity(),
							BASE_URL,
							APP_ID,
							this);

					logDebug("initialized");
					m_configured = true;
				}
				catch(Exception ex)
				{
					// Both Exception and Error are caught so an SDK failure, including a linkage
					// Error, leaves the wrapper unconfigured rather than ending construction.
					logError("exception in MediabrixAPI.getInstance().initialize: "+ex.toString(), ex);
				}
				catch(Error er)
				{
					logError("error in MediabrixAPI.getInstance().initialize: "+er.toString(), er);
				}
			}
		}
	}

	@Override
	public void activityOnCreate(Activity activity, @Nullable Bundle savedInstanceState)
	{
		// Counts every created activity, even while unconfigured, so activityOnDestroy can tell
		// when the last one goes.
		m_activityCount ++;
	}

	@Override
	public void activityOnDestroy(Activity activity)
	{
		logDebug("onDestroy");
		// The count never goes below zero. activityOnCreate counts each activity, so the cleanup
		// branch runs only when the last created activity is destroyed.
		if(m_activityCount > 0)
			m_activityCount --;

		logDebug("onDestroy: activity count is "+m_activityCount);
		// With m_configured false no SDK call is made, since initialize either failed or never
		// ran; the activity passed is the one being destroyed.
		if(m_activityCount <= 0 && m_configured)	// last activity destroyed?
		{
			// Do cleanup
			logDebug("last activity destroyed, clean up");
			try
			{
				MediabrixAPI.getInstance().onDestroy(activity);
			}
			catch(Exception ex)
			{
				logError("exception in MediabrixAPI.getInstance().onDestroy: "+ex.toString(), ex);
			}
			catch(Error er)
			{
				logError("error in MediabrixAPI.getInstance().onDestroy: "+er.toString(), er);
			}
		}
	}

	@Override
	public void activityOnPause(Activity activity)
	{
		// only pause when no ad is being fetched
		logDebug("onPause");
		// Pausing the SDK while any fetch is in flight could drop the load result. The pause is
		// skipped until all three fetching flags are cleared by onAdReady, onAdUnavailable or a
		// load that throws.
		if(m_serviceRunning && m_serviceStarted && !(m_fetchingSuccessAd || m_fetchingHelperAd || m_fetchingInterstitialAd))
		{
			// When running ..
			m_serviceRunning = false;

			// Do pause
			logDebug("onPause: do pause");
			try
			{
				MediabrixAPI.getInstance().onPause(activity);
			}
			catch(Exception ex)
			{
				logError("exception in MediabrixAPI.getInstance().onPause: "+ex.toString(), ex);
			}
			catch(Error er)
			{
				logError("error in MediabrixAPI.getInstance().onPause: "+er.toString(), er);
			}
		}
	}

	@Override
	public void activityOnResume(Activity activity)
	{
		logDebug("onResume");
		// Each resume after a pause calls the SDK onResume and then initialize again with the
		// resumed activity, the same base URL and app id, and this listener.
		if(m_configured && !m_serviceRunning)
		{
			// When not running ...
			m_serviceRunning = true;

			// Do resume
			logDebug("onResume: do resume");
			try
			{
				MediabrixAPI.getInstance().onResume(activity);
				MediabrixAPI.getInstance().initialize(
						activity,
						BASE_URL,
						APP_ID,
						this);
			}
			catch(Exception ex)
			{
				logError("exception in MediabrixAPI.getInstance().onResume: "+ex.toString(), ex);
			}
			catch(Error er)
			{
				logError("error in MediabrixAPI.getInstance().onResume: "+er.toString(), er);
			}
		}
	}

	@Override
	public boolean isConfigured()
	{
		return m_configured;
	}

	@Override
	public String getSdkName()
	{
		return "Mediabrix";
	}

	@Override
	public String getSdkVersion()
	{
		// A fixed string reported to the framework; it is not read from the SDK.
		return "1.8.2.001";
	}

	@Override
	public String getSdkId()
	{
		return "mediabrix";
	}

	public void setInterstitialAdListener(InterstitialAdListener interstitialAdListener)
	{
		m_interstitialAdListener = interstitialAdListener;
		// A new Handler is built on the calling thread each time, so this must be called on a
		// thread with a Looper, and every interstitial listener call then runs on that thread.
		m_interstitialHandler = new Handler();
	}

	public void setRewardedAdListener(RewardedAdListener rewardedAdListener)
	{
		m_rewardedAdListener = rewardedAdListener;
		// Same as the interstitial setter: rewarded events are posted to the calling thread's
		// Looper.
		m_rewardedHandler = new Handler();
	}

	public void loadSuccessAd(String achievementText, String rewardText)
	{
		// The text parameters play no part here. SUCCESS unavailable is posted when unconfigured
		// or when the zone is null or empty, and nothing is sent if no listener is set.
		if(!m_configured || AD_TARGET_REWARD==null || AD_TARGET_REWARD.length()==0)
		{
			if(m_rewardedAdListener != null && m_rewardedHandler != null)
			{
				m_rewardedHandler.post(new Runnable()
				{
					@Override
					public void run()
					{
						m_rewardedAdListener.onAdAvailabilityChanged(RewardedAdType.SUCCESS, false);
					}
				});
			}
			return;
		}

		// Before onStarted the request only sets the pending flag; calling again just sets it
		// again, so one fetch follows.
		if(m_serviceStarted)
		{
			doFetchSuccessVideo();
		}
		else
		{
			logDebug("service not started yet, wait on service to load success video");
			m_successLoadPending = true;	// pending task
		}
	}
	void doFetchSuccessVideo()
	{
		// With no foreground activity this returns without any callback and without setting the
		// fetching flag.
		final Activity activity = Enhance.getForegroundActivity();
		if(activity != null)
		{
			// The fetching flag is set before the loading event is posted, so a pause arriving
			// meanwhile is already held off.
			m_fetchingSuccessAd = true;
			if(m_rewardedAdListener != null && m_rewardedHandler != null)
			{
				m_rewardedHandler.post(new Runnable()
				{
					@Override
					public void run()
					{
						m_rewardedAdListener.onAdLoading(RewardedAdType.SUCCESS);
					}
				});
			}

			// The SDK load runs on the UI thread; the reported flag is cleared there just before
			// load so the first ready or unavailable callback for this load reaches the listener.
			activity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						m_successLoadResultReported = false;
						logDebug("load success video");
						MediabrixAPI.getInstance().load(activity, AD_TARGET_REWARD);
					}
					catch(Exception e)
					{
						// A thrown load ends the fetch and posts unavailable directly, without
						// consulting or setting the reported flag.
						logError("exception loading success video: "+e.toString(), e);
						m_fetchingSuccessAd = false;
						if(m_rewardedAdListener != null && m_rewardedHandler != null)
						{
							m_rewardedHandler.post(new Runnable()
							{
								@Override
								public void run()
								{
									m_rewardedAdListener.onAdAvailabilityChanged(RewardedAdType.SUCCESS, false);
								}
							});
						}
					}
					catch(Error e)
					{
						logError("error loading success video: "+e.toString(), e);
						m_fetchingSuccessAd = false;
						if(m_rewardedAdListener != null && m_rewardedHandler != null)
						{
							m_rewardedHandler.post(new Runnable()
							{
								@Override
								public void run()
								{
									m_rewardedAdListener.onAdAvailabilityChanged(RewardedAdType.SUCCESS, false);
								}
							});
						}
					}
				}
			});	// runOnUiThread
		}
	}

	public void showSuccessAd()
	{
		// show from a separate thread after a short delay
		Thread showThread = new Thread()
		{
			public void run()
			{
				try
				{
					Thread.sleep(100);
				}
				catch(Exception e)
				{
					// ignore
				}
				final Activity activity = Enhance.getForegroundActivity();
				if(activity != null)
				{
					logDebug("show success video");
					// Clearing both flags before the show lets this show's first close and first
					// reward reach the listener.
					m_successShowResultReported = false;
					m_successRewardReported = false;
					if(m_rewardedAdListener != null && m_rewardedHandler != null)
					{
						m_rewardedHandler.post(new Runnable()
						{
							@Override
							public void run()
							{
								m_rewardedAdListener.onAdShowing(RewardedAdType.SUCCESS);
							}
						});
					}
					try
					{
						MediabrixAPI.getInstance().show(activity, AD_TARGET_REWARD);
					}
					catch(Exception ex)
					{
						logError("exception showing success video: "+ex.toString(), ex);
						// Routing the failure through onAdClosed gives the listener the same
						// onAdDismissed it would receive after a normal close.
						onAdClosed(AD_TARGET_REWARD);
					}
					catch(Error er)
					{
						logError("error showing success video: "+er.toString(), er);
						onAdClosed(AD_TARGET_REWARD);
					}
				}
			}
		};
		showThread.start();
	}

	public void loadHelperAd(String rescueTitle, String enticeText, String rewardText, String optinbuttonText, String rewardIconUrl, boolean bypassOptin)
	{
		// Same gate as loadSuccessAd for the helper zone; the text, icon and opt-in parameters are
		// not used in this method.
		if(!m_configured || AD_TARGET_VIEWS==null || AD_TARGET_VIEWS.length()==0)
		{
			if(m_rewardedAdListener != null && m_rewardedHandler != null)
			{
				m_rewardedHandler.post(new Runnable()
				{
					@Override
					public void run()
					{
						m_rewardedAdListener.onAdAvailabilityChanged(RewardedAdType.HELPER, false);
					}
				});
			}
			return;
		}

		if(m_serviceStarted)
		{
			doFetchHelperVideo();
		}
		else
		{
			logDebug("service not started yet, wait on service to load helper video");
			m_helperLoadPending = true;		// pending task
		}
	}

	void doFetchHelperVideo()
	{
		// Same steps as doFetchSuccessVideo, on AD_TARGET_VIEWS with the HELPER type and helper
		// flags.
		final Activity activity = Enhance.getForegroundActivity();
		if(activity != null)
		{
			m_fetchingHelperAd = true;
			if(m_rewardedAdListener != null && m_rewardedHandler != null)
			{
				m_rewardedHandler.post(new Runnable()
				{
					@Override
					public void run()
					{
						m_rewardedAdListener.onAdLoading(RewardedAdType.HELPER);
					}
				});
			}

			activity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						m_helperLoadResultReported = false;
						logDebug("load helper video");
						MediabrixAPI.getInstance().load(activity, AD_TARGET_VIEWS);
					}
					catch(Exception e)
					{
						logError("exception loading helper video: "+e.toString(), e);
						m_fetchingHelperAd = false;
						if(m_rewardedAdListener != null && m_rewardedHandler != null)
						{
							m_rewardedHandler.post(new Runnable()
							{
								@Override
								public void run()
								{
									m_rewardedAdListener.onAdAvailabilityChanged(RewardedAdType.HELPER, false);
								}
							});
						}
					}
					catch(Error e)
					{
						logError("error loading helper video: "+e.toString(), e);
						m_fetchingHelperAd = false;
						if(m_rewardedAdListener != null && m_rewardedHandler != null)
						{
							m_rewardedHandler.post(new Runnable()
							{
								@Override
								public void run()
								{
									m_rewardedAdListener.onAdAvailabilityChanged(RewardedAdType.HELPER, false);
								}
							});
						}
					}
				}
			});	// runOnUiThread
		}
	}

	public void showHelperAd()
	{
		// show from a separate thread after a short delay
		Thread showThread = new Thread()
		{
			public void run()
			{
				try
				{
					Thread.sleep(100);
				}
				catch(Exception e)
				{
					// ignore
				}
				final Activity activity = Enhance.getForegroundActivity();
				if(activity != null)
				{
					logDebug("show helper video");
					m_helperShowResultReported = false;
					m_helperRewardReported = false;
					if(m_rewardedAdListener != null && m_rewardedHandler != null)
					{
						m_rewardedHandler.post(new Runnable()
						{
							@Override
							public void run()
							{
								m_rewardedAdListener.onAdShowing(RewardedAdType.HELPER);
							}
						});
					}
					try
					{
						MediabrixAPI.getInstance().show(activity, AD_TARGET_VIEWS);
					}
					catch(Exception ex)
					{
						logError("exception showing helper video: "+ex.toString(), ex);
						onAdClosed(AD_TARGET_VIEWS);
					}
					catch(Error er)
					{
						logError("error showing helper video: "+er.toString(), er);
						onAdClosed(AD_TARGET_VIEWS);
					}
				}
			}
		};
		showThread.start();
	}

	public void loadInterstitialAd(String title)
	{
		// Same gate as the rewarded loads, on AD_TARGET_FLEX; the title parameter is not used.
		if(!m_configured || AD_TARGET_FLEX==null || AD_TARGET_FLEX.length()==0)
		{
			if(m_interstitialAdListener != null && m_interstitialHandler != null)
			{
				m_interstitialHandler.post(new Runnable()
				{
					@Override
					public void run()
					{
						m_interstitialAdListener.onAdAvailabilityChanged(false);
					}
				});
			}
			return;
		}

		if(m_serviceStarted)
		{
			doFetchInterstitialVideo();
		}
		else
		{
			logDebug("service not started yet, wait on service to load interstitial video");
			m_interstitialLoadPending = true;	// pending task
		}
	}

	void doFetchInterstitialVideo()
	{
		// A thrown load clears m_fetchingInterstitialAd and posts availability false without
		// touching m_interstitialLoadResultReported.
		final Activity activity = Enhance.getForegroundActivity();
		if(activity != null)
		{
			m_fetchingInterstitialAd = true;
			activity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						m_interstitialLoadResultReported = false;
						logDebug("load interstitial video");
						MediabrixAPI.getInstance().load(activity, AD_TARGET_FLEX);
					}
					catch(Exception e)
					{
						logError("exception loading interstitial video: "+e.toString(), e);
						m_fetchingInterstitialAd = false;
						if(m_interstitialAdListener != null && m_interstitialHandler != null)
						{
							m_interstitialHandler.post(new Runnable()
							{
								@Override
								public void run()
								{
									m_interstitialAdListener.onAdAvailabilityChanged(false);
								}
							});
						}
					}
					catch(Error e)
					{
						logError("error loading interstitial video: "+e.toString(), e);
						m_fetchingInterstitialAd = false;
						if(m_interstitialAdListener != null && m_interstitialHandler != null)
						{
							m_interstitialHandler.post(new Runnable()
							{
								@Override
								public void run()
								{
									m_interstitialAdListener.onAdAvailabilityChanged(false);
								}
							});
						}
					}
				}
			});	// runOnUiThread
		}
	}

	public void showInterstitialAd()
	{
		// show from a separate thread after a short delay
		Thread showThread = new Thread()
		{
			public void run()
			{
				try
				{
					Thread.sleep(100);
				}
				catch(Exception e)
				{
					// ignore
				}
				final Activity activity = Enhance.getForegroundActivity();
				if(activity != null)
				{
					logDebug("show interstitial video");
					// Only the show-result flag is reset, as the interstitial has no reward flag.
					m_interstitialShowResultReported = false;
					if(m_interstitialAdListener != null && m_interstitialHandler != null)
					{
						m_interstitialHandler.post(new Runnable()
						{
							@Override
							public void run()
							{
								// quickly update availability to false
								m_interstitialAdListener.onAdAvailabilityChanged(false);
								m_interstitialAdListener.onAdShowing();
							}
						});
					}
					try
					{
						MediabrixAPI.getInstance().show(activity, AD_TARGET_FLEX);
					}
					catch(Exception ex)
					{
						logError("exception showing interstitial: "+ex.toString(), ex);
						// As in the rewarded shows, a throw is turned into onAdClosed so the
						// listener still receives onAdClosed once.
						onAdClosed(AD_TARGET_FLEX);
					}
					catch(Error er)
					{
						logError("error showing interstitial: "+er.toString(), er);
						onAdClosed(AD_TARGET_FLEX);
					}
				}
			}
		};
		showThread.start();
	}

	@Override
	public void setValue(String key, String value)
	{
		logDebug("set value: "+key+" = " + value);
		// Three keys switch zone targets at run time; any other key, a null value or a value equal
		// to the current target is ignored.
		if("rally_zone".equals(key))
		{
			if(value!=null && !value.equals(AD_TARGET_FLEX))
			{
				// switch flex zone
				onAdUnavailable(AD_TARGET_FLEX);
				logDebug("switch rally zone: "+AD_TARGET_FLEX +" => "+value);
				AD_TARGET_FLEX = value;
				// The new zone is fetched through doFetchInterstitialVideo directly, which does
				// not check m_configured or m_serviceStarted the way loadInterstitialAd does.
				doFetchInterstitialVideo();
			}
		}
		else if("helper_zone".equals(key))
		{
			if(value!=null && !value.equals(AD_TARGET_VIEWS))
			{
				// switch helper zone
				onAdUnavailable(AD_TARGET_VIEWS);
				logDebug("switch helper zone: "+AD_TARGET_VIEWS +" => "+value);
				AD_TARGET_VIEWS = value;
				// Same old-target report, switch and immediate fetch for the helper zone.
				doFetchHelperVideo();
			}
		}
		else if("success_zone".equals(key))
		{
			if(value!=null && !value.equals(AD_TARGET_REWARD))
			{
				// switch success zone
				onAdUnavailable(AD_TARGET_REWARD);
				logDebug("switch success zone: "+AD_TARGET_REWARD +" => "+value);
				AD_TARGET_REWARD = value;
				// Same old-target report, switch and immediate fetch for the success zone.
				doFetchSuccessVideo();
			}
		}
	}


	//
	// callbacks
	//

	// IAdEventsListener

	@Override
	public void onStarted(String status)
	{
		logDebug("onServiceStarted()");
		// Set first so the replayed fetches and later loads go straight to the SDK; pending
		// success, helper and interstitial loads are replayed in that order, each flag cleared
		// before its fetch.
		m_serviceStarted = true;
		if(m_successLoadPending)
		{
			m_successLoadPending = false;
			logDebug("fetch pending success video now");
			doFetchSuccessVideo();
		}
		if(m_helperLoadPending)
		{
			m_helperLoadPending = false;
			logDebug("fetch pending helper video now");
			doFetchHelperVideo();
		}
		if(m_interstitialLoadPending)
		{
			m_interstitialLoadPending = false;
			logDebug("fetch pending interstitial video now");
			doFetchInterstitialVideo();
		}
	}

	@Override
	public void onAdReady(final String target)
	{
		// The targets are copied once so every comparison in this callback sees one set of values.
		// Checks run interstitial, helper, success, so the earliest matching zone takes the event:
		// with flex and views both 'z', onAdReady('z') reaches only the interstitial branch.
		final String AD_SUCCESS = AD_TARGET_REWARD;
		final String AD_HELPER = AD_TARGET_VIEWS;
		final String AD_INTERSTITIAL = AD_TARGET_FLEX;

		// A target matching no zone, such as one replaced through setValue, is only logged.
		logDebug("onAdReady("+target+")");

		// handle all requests
		if(AD_INTERSTITIAL!=null && AD_INTERSTITIAL.equals(target))	// CASE: rally/flex video available
		{
			// Clearing the fetching flag lets activityOnPause pause again once no other zone is
			// fetching.
			m_fetchingInterstitialAd = false;
			if(m_interstitialAdListener != null)
			{
				// Here the reported flag is tested and set on the SDK callback thread before
				// posting, while the rewarded branches test and set it inside the posted runnable
				// on the handler thread.
				if(!m_interstitialLoadResultReported)
				{
					m_interstitialLoadResultReported = true;	// avoid duplicate
					if(m_interstitialAdListener != null && m_interstitialHandler != null)
					{
						m_interstitialHandler.post(new Runnable()
						{
							@Override
							public void run()
							{
								m_interstitialAdListener.onAdAvailabilityChanged(true);
							}
						});
					}
				}
			}
		}
		else if(AD_HELPER!=null && AD_HELPER.equals(target))		// CASE: helper video available
		{
			m_fetchingHelperAd = false;
			if(m_rewardedAdListener != null && m_rewardedHandler != null)
			{
				m_rewardedHandler.post(new Runnable()
				{
					@Override
					public void run()
					{
						if(!m_helperLoadResultReported)
						{
							m_rewardedAdListener.onAdAvailabilityChanged(RewardedAdType.HELPER, true);
							m_helperLoadResultReported = true;	// avoid duplicate
						}
					}
				});
			}
		}
		else if(AD_SUCCESS!=null && AD_SUCCESS.equals(target))	// CASE: success video available
		{
			m_fetchingSuccessAd = false;
			if(m_rewardedAdListener != null && m_rewardedHandler != null)
			{
				m_rewardedHandler.post(new Runnable()
				{
					@Override
					public void run()
					{
						if(!m_successLoadResultReported)
						{
							m_successLoadResultReported = true;	// avoid duplicate
							m_rewardedAdListener.onAdAvailabilityChanged(RewardedAdType.SUCCESS, true);
						}
					}
				});
			}
		}
	}

	@Override
	public void onAdRewardConfirmation(String target)
	{
		// Only the two rewarded zones are checked, helper first; any other target, the
		// interstitial one included, is logged and ignored. A reward is granted once per show
		// because the show methods clear the reward flags.
		final String AD_SUCCESS = AD_TARGET_REWARD;
		final String AD_HELPER = AD_TARGET_VIEWS;

		logDebug("onAdRewardConfirmation("+target+")");

		// handle all requests
		if(AD_HELPER!=null && AD_HELPER.equals(target))		// CASE: rescue/helper video watched
		{
			logDebug("grant reward for helper video");
			if(m_rewardedAdListener != null && m_rewardedHandler != null)
			{
				m_rewardedHandler.post(new Runnable()
				{
					@Override
					public void run()
					{
						if(!m_helperRewardReported)
						{
							m_helperRewardReported = true;	// avoid duplicate
							m_rewardedAdListener.onRewardGranted(RewardedAdType.HELPER);
						}
					}
				});
			}
		}
		else if(AD_SUCCESS!=null && AD_SUCCESS.equals(target))	// CASE: success video watched
		{
			logDebug("grant reward for success video");
			if(m_rewardedAdListener != null && m_rewardedHandler != null)
			{
				m_rewardedHandler.post(new Runnable()
				{
					@Override
					public void run()
					{
						if(!m_successRewardReported)
						{
							m_successRewardReported = true;	// avoid duplicate
							m_rewardedAdListener.onRewardGranted(RewardedAdType.SUCCESS);
						}
					}
				});
			}
		}
	}

	@Override
	public void onAdShown(String target)
	{
		// Only logs; onAdShowing was already posted by the show methods before their SDK show
		// call.
		logDebug("onAdShown("+target+")");
	}

	@Override
	public void onAdClicked(String target)
	{
		// Only logs; clicks are not passed to any listener.
		logDebug("onAdClicked("+target+")");
	}

	@Override
	public void onAdClosed(final String target)
	{
		// Also called by the show methods when the SDK show throws, so it can run on their
		// background threads. If a success close arrives twice, two runnables are posted but only
		// the first finds m_successShowResultReported false and calls onAdDismissed.
		final String AD_SUCCESS = AD_TARGET_REWARD;
		final String AD_HELPER = AD_TARGET_VIEWS;
		final String AD_INTERSTITIAL = AD_TARGET_FLEX;

		logDebug("onAdClosed("+target+")");

		// handle all requests
		if(AD_INTERSTITIAL!=null && AD_INTERSTITIAL.equals(target))	// CASE: rally/flex video closed
		{
			if(m_interstitialAdListener!=null)
			{
				if(!m_interstitialShowResultReported)
				{
					m_interstitialShowResultReported = true;
					if(m_interstitialAdListener != null && m_interstitialHandler != null)
					{
						m_interstitialHandler.post(new Runnable()
						{
							@Override
							public void run()
							{
								m_interstitialAdListener.onAdClosed();
							}
						});
					}
				}
			}
		}
		else if(AD_HELPER!=null && AD_HELPER.equals(target))	// CASE: helper video closed
		{
			if(m_rewardedAdListener!=null && m_rewardedHandler != null)
			{
				m_rewardedHandler.post(new Runnable()
				{
					@Override
					public void run()
					{
						if(!m_helperShowResultReported)
						{
							m_helperShowResultReported = true;	// avoid duplicate
							m_rewardedAdListener.onAdDismissed(RewardedAdType.HELPER);
						}
					}
				});
			}
		}
		else if(AD_SUCCESS!=null && AD_SUCCESS.equals(target))	// CASE: success video closed
		{
			if(m_rewardedAdListener!=null && m_rewardedHandler != null)
			{
				m_rewardedHandler.post(new Runnable()
				{
					@Override
					public void run()
					{
						if(!m_successShowResultReported)
						{
							m_successShowResultReported = true;	// avoid duplicate
							m_rewardedAdListener.onAdDismissed(RewardedAdType.SUCCESS);
						}
					}
				});
			}
		}
	}

	@Override
	public void onAdUnavailable(final String target)
	{
		// Also called by setValue with the old target before it is replaced. It shares the
		// load-result flags with onAdReady, so whichever of ready or unavailable arrives first for
		// a load is the one reported.
		final String AD_SUCCESS = AD_TARGET_REWARD;
		final String AD_HELPER = AD_TARGET_VIEWS;
		final String AD_INTERSTITIAL = AD_TARGET_FLEX;

		logDebug("onAdUnavailable("+target+")");

		// handle all requests
		if(AD_INTERSTITIAL!=null && AD_INTERSTITIAL.equals(target))	// CASE: rally/flex video unavailable
		{
			logDebug("no interstitial video available");
			// Cleared whether or not the result was already reported, releasing this zone's hold
			// on activityOnPause.
			m_fetchingInterstitialAd = false;
			if(m_interstitialAdListener != null)
			{
				if(!m_interstitialLoadResultReported)
				{
					m_interstitialLoadResultReported = true;	// avoid duplicate
					if(m_interstitialAdListener != null && m_interstitialHandler != null)
					{
						m_interstitialHandler.post(new Runnable()
						{
							@Override
							public void run()
							{
								m_interstitialAdListener.onAdAvailabilityChanged(false);
							}
						});
					}
				}
			}
		}
		else if(AD_HELPER!=null && AD_HELPER.equals(target))	// CASE: helper video unavailable
		{
			logDebug("no helper video available");
			m_fetchingHelperAd = false;
			if(m_rewardedAdListener!=null && m_rewardedHandler != null)
			{
				m_rewardedHandler.post(new Runnable()
				{
					@Override
					public void run()
					{
						if(!m_helperLoadResultReported)
						{
							m_helperLoadResultReported = true;	// avoid duplicate
							m_rewardedAdListener.onAdAvailabilityChanged(RewardedAdType.HELPER, false);
						}
					}
				});
			}
		}
		else if(AD_SUCCESS!=null && AD_SUCCESS.equals(target))	// CASE: success video unavailable
		{
			logDebug("no success video available");
			m_fetchingSuccessAd = false;
			if(m_rewardedAdListener!=null && m_rewardedHandler != null)
			{
				m_rewardedHandler.post(new Runnable()
				{
					@Override
					public void run()
					{
						if(!m_successLoadResultReported)
						{
							m_successLoadResultReported = true;	// avoid duplicate
							m_rewardedAdListener.onAdAvailabilityChanged(RewardedAdType.SUCCESS, false);
						}
					}
				});
			}
		}
	}

}
