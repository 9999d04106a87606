/*
 * Coordinates ad requests for an Android app against a remote API: serving, loading, checking and
 * showing interstitial ads, plus end-user license (EULA) checks and acceptance. Public calls check
 * that Settings is started, then run network work on a private cached thread pool. Ad-sync work
 * goes through the synchronized syncAds, which caches the last response for a configured number of
 * seconds and rewrites URLs of already cached campaigns to local files. Load and show requests
 * pass sliding-window throttles first. Every outcome reaches the caller's registered handler as a
 * callback posted to the main thread.
 */
package io.presage;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import http.RequestHeaders;

import io.presage.ads.AdProvider;
import io.presage.callback.AdStateListener;
import io.presage.display.AdPrecacher;
import io.presage.display.AdRenderer;
import io.presage.helper.AdHelper;
import io.presage.helper.Connectivity;
import io.presage.network.CampaignResources;
import io.presage.network.ResponseCallback;
import io.presage.network.Settings;
import io.presage.util.AdStatusTracker;
import io.presage.util.BackgroundExecutor;
import io.presage.util.CampaignCache;
import io.presage.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the renderer's listener interfaces so display and EULA events from AdRenderer arrive
 * here and are relayed to whichever handlers are currently registered.
 */
public class AdvertisingManager implements IEulaHandler, AdStateListener
{
    private Context context;

    /**
     * Exposes the tracker that receives LOAD and SHOW events, can-show results and sync marks from
     * the methods below.
     */
    public AdStatusTracker getAdStatus() {
		return adStatus;
	}

	private AdStatusTracker adStatus = new AdStatusTracker();

    /**
     * Gives each pool thread a distinct name, "Advertising #1", "Advertising #2" and so on; the
     * counter is atomic because the pool may create threads concurrently.
     */
    private final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger threadCounter = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {

            return new Thread(r, "Advertising #" + threadCounter.getAndIncrement());
        }
    };

    /**
     * Created in the constructor as a cached pool, so every queued request gets an idle or new
     * thread rather than waiting in a queue.
     */
    private ExecutorService executor;

    public static final String TAG = AdvertisingManager.class.getSimpleName();

    /**
     * Start times of recent show attempts, oldest first, used as a sliding window by the two
     * show-throttle methods.
     */
    private LinkedList<Long> mShowTimestamps;
    /**
     * Bound to the main looper so every handler callback runs on the UI thread, whichever worker
     * thread produced the result.
     */
    private Handler mainHandler;

    public AdvertisingManager(Context context, AdHelper adHelper) {
        // Keeps only the application context so the manager does not hold on to a short-lived
        // Context such as an Activity passed by the caller.
        this.context = context.getApplicationContext();
        this.executor = Executors.newCachedThreadPool(this.threadFactory);
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.adRenderer = new AdRenderer(this.context, Settings.getInstance().getApi(), adHelper, "ad", this, AdProvider.get(this.context));
        this.campaignCache = new CampaignCache(this.context);
        this.mLoadTimestamps = new LinkedList<Long>();
        this.mShowTimestamps = new LinkedList<Long>();
        this.adsToPrecache = 0;
        this.campaignToLoad = null;
    }

    /**
     * One slot shared by serveAd, loadAds and showAd: each call replaces it, so results of an
     * earlier request still in flight are delivered to the newest handler.
     */
    private IADHandler mIADHandler;
    private IEulaHandler mIEulaHandler;
    private AdRenderer adRenderer;
    /**
     * Replaced with a fresh AdPrecacher built from each network ad-sync response; canShow and the
     * precache step read resources from it.
     */
    private AdPrecacher precacheManager;
    private CampaignCache campaignCache;

    /**
     * Time of the last ad-sync request, compared against the cache period in syncAds.
     */
    private long lastAdSyncTime;
    private JSONObject lastAdSyncResponse;
    /**
     * Start times of recent load calls, managed by isLoadThrottled as a sliding window.
     */
    private LinkedList<Long> mLoadTimestamps;
    /**
     * Number of ads the server is asked to precache; set by loadAds and defaulted in syncAds when
     * still zero.
     */
    private int adsToPrecache;
    /**
     * Sent with the next ad-sync request only, then cleared.
     */
    private String campaignToLoad;

    /**
     * Asks the "ad_to_serve" endpoint for an interstitial and renders it directly, bypassing
     * ad-sync and precaching; the handler hears onAdNotAvailable when not started, on a JSON build
     * error, on a network error, or when the reply has no leading "ad" key.
     */
    public void serveAd(IADHandler handler) {
        this.mIADHandler = handler;
        if (Settings.getInstance().isStarted() && this.executor != null) {
            this.executor.execute(new Runnable() {
                @Override
                public void run() {
                    JSONObject body = Settings.getInstance().getApi().getRequestBuilder().buildBody();
                    JSONObject content = new JSONObject();
                    try {
                        content.put("type", "interstitial");
                        body.put("content", content);
                    } catch (JSONException e) {
                        notifyAdNotAvailable();
                        Logger.error("PresageAdvertising", "adToServe", e);
                        return;
                    }
                    String url = Settings.getInstance().getApi().getUrl("ad_to_serve");
                    RequestHeaders headers = Settings.getInstance().getApi().getRequestBuilder().buildHeaders();
                    Settings.getInstance().getApi().setTimeout(Settings.getInstance().getTimeoutSeconds());
                    Settings.getInstance().getApi().sendAsync(url, headers, 1, body.toString(), new ResponseCallback() {
                        @Override
                    	public void onResponse(String response)
                        {
                            try {
                                JSONObject json = new JSONObject(response);
                                // Only the first key of the reply is checked; an empty object
                                // makes next() throw NoSuchElementException, which the catch turns
                                // into onAdNotAvailable.
                                if (json.keys().next().equals("ad")) {
                                    AdvertisingManager.this.adRenderer.show(json);
                                } else {
                                    notifyAdNotAvailable();
                                }
                            } catch (Exception e) {
                                Logger.error("PresageAdvertising", "adToServe onResponseReceived", e);
                                notifyAdNotAvailable();
                            }
                        }
                        
                        @Override
                    	public void onError(int errnum, String errmsg) {
                    		notifyAdNotAvailable();
                    	}
                    }, null);
                }
            });
            // The request runs asynchronously, so returning here leaves all reporting to the
            // callbacks above.
            return;
        }
        notifyAdNotAvailable();
    }

    /**
     * Same request pattern as serveAd but posts type "eula" to the "launch" endpoint; a reply led
     * by "ad" is rendered as a EULA, anything else reports onEulaNotFound to the EULA handler.
     */
    public void checkEula(IEulaHandler handler) {
        this.mIEulaHandler = handler;
        if (Settings.getInstance().isStarted() && this.executor != null) {
            this.executor.execute(new Runnable() {
                @Override
                public void run() {
                    JSONObject body = Settings.getInstance().getApi().getRequestBuilder().buildBody();
                    JSONObject content = new JSONObject();
                    try {
                    	content.put("type", "eula");
                        body.put("content", content);
                    } catch (JSONException e) {
                        notifyAdNotAvailable();
                        Logger.error(AdvertisingManager.TAG, e.getMessage(), e);
                        return;
                    }
                    String url = Settings.getInstance().getApi().getUrl("launch");
                    RequestHeaders headers = Settings.getInstance().getApi().getRequestBuilder().buildHeaders();
                    Settings.getInstance().getApi().setTimeout(Settings.getInstance().getTimeoutSeconds());
                    Settings.getInstance().getApi().sendAsync(url, headers, 1, body.toString(), new ResponseCallback() {
                        @Override
						public void onResponse(String response)
                        {
                            try
                            {
                                JSONObject json = new JSONObject(response);
                                if (json.keys().next().equals("ad")) {
                                    // Passing this as the EULA handler routes found/closed events
                                    // back through onEulaFound and onEulaClosed below to
                                    // mIEulaHandler.
                                    AdvertisingManager.this.adRenderer.showEula(json, AdvertisingManager.this);
                                } else {
                                	notifyEulaNotFound();
                                }
                            } catch (Exception e) {
                                Logger.error(AdvertisingManager.TAG, e.getMessage(), e);
                                notifyEulaNotFound();
                            }
                        }
                        
                        @Override
                    	public void onError(int errnum, String errmsg) {
                    		notifyEulaNotFound();
                    	}                        
                    }, null);
                }
            });
            return;
        }
        notifyEulaNotFound();
    }

    /**
     * Sends a launch request with empty content and ignores both the reply and errors; when not
     * started it does nothing.
     */
    public void sendLaunch()
    {
        if (!Settings.getInstance().isStarted()) {
            return;
        }
        // Uses the shared BackgroundExecutor, so unlike the other requests it does not depend on
        // this manager's pool.
        BackgroundExecutor.get().execute(new Runnable() {
            @Override
            public void run() {
                JSONObject body = Settings.getInstance().getApi().getRequestBuilder().buildBody();
                JSONObject content = new JSONObject();
                try {
                    body.put("content", content);
                } catch (JSONException e) {
                    Logger.error(AdvertisingManager.TAG, e.getMessage(), e);
                    return;
                }
                String url = Settings.getInstance().getApi().getUrl("launch");
                RequestHeaders headers = Settings.getInstance().getApi().getRequestBuilder().buildHeaders();
                Settings.getInstance().getApi().setTimeout(Settings.getInstance().getTimeoutSeconds());
                Settings.getInstance()
                    .getApi()
                    .sendAsync(url, headers, 1, body.toString(), new ResponseCallback() {
                        @Override
						public void onResponse(String response)  {}
						
						@Override
						public void onError(int errnum, String errmsg) {}
                    }, null);
            }
        });
    }

    /**
     * Posts data_active "yes" to the "presage" endpoint; before that it logs and stops when not
     * started, and when the settings do not list this method as allowed.
     */
    public void sendEulaAccepted()
    {
        if (!Settings.getInstance().isStarted() || this.executor == null) {
            Log.e("Presage", "Start first");
            return;
        }
        // The allowed-method list comes from Settings, so whether this call does anything is
        // controlled by server-side configuration.
        if (!Settings.getInstance().getAllowedMethods().contains("sendEulaAccepted")) {
            Log.e("Presage", "You can't use sendEulaAccepted method! Contact support if needed.");
            return;
        }
        this.executor.execute(new Runnable() {
            @Override
            public void run()
            {
                JSONObject body = Settings.getInstance().getApi().getRequestBuilder().buildBody();
                try {
                    JSONObject content = new JSONObject();
                    content.put("data_active", "yes");
                    body.put("content", content);
                } catch (JSONException e) {
                    Log.e("Presage", "Error occurs when accepting EULA");
                    return;
                }
                if (body == null) {
                    Log.e("Presage", "Error occurs when accepting EULA");
                    return;
                }
                String url = Settings.getInstance().getApi().getUrl("presage");
                RequestHeaders headers = Settings.getInstance().getApi().getRequestBuilder().buildHeaders();
                Settings.getInstance().getApi().sendAsync(url, headers, 1, body.toString(), new ResponseCallback() {
                    @Override
					public void onResponse(String response) {
                       // On success only, broadcasts this action so a receiver listening for it
                       // can refresh its state; errors are only logged.
                       context.sendBroadcast(new Intent("io.presage.receiver.action.UPDATE_PROFIG"));
					}
					
					@Override
					public void onError(int errnum, String errmsg) {
						Log.e("Presage", "Error occurs when accepting EULA");
					}                    
                }, null);
            }
        });
    }
    
    /**
     * Sliding-window limit on load calls that also records the call when it is allowed. With a 10
     * s window and limit 2: t=0 records [0]; t=3 records [0,3]; t=5 sees 5-0<10 with 2 entries and
     * is throttled without recording; t=12 sees 12-0>=10, drops 0 and records [3,12]; t=13 sees
     * 13-3<10 with 2 entries and is throttled again.
     */
    private boolean isLoadThrottled()
    {
        long currentTime = System.currentTimeMillis();
        long loadWindowSeconds = Settings.getInstance().getLoadWindowSeconds();
        int limit = Settings.getInstance().getLoadLimit();
        if (this.mLoadTimestamps.size() == 0) {
            this.mLoadTimestamps.addLast(currentTime);
            return false;
        }
        // Only the oldest entry is compared, so the window is measured from the first recorded
        // call still in the list.
        if (currentTime - this.mLoadTimestamps.getFirst() < loadWindowSeconds * 1000L) {
            if (this.mLoadTimestamps.size() >= limit) {
                return true;
            }
            this.mLoadTimestamps.addLast(currentTime);
            return false;
        }
        // Drops just one old entry per call, so the list keeps its size instead of growing; when
        // the limit stays fixed it never holds more than the limit, except that an empty list
        // always accepts one entry.
        this.mLoadTimestamps.pollFirst();
        this.mLoadTimestamps.addLast(currentTime);
        return false;
    }

    /**
     * Loads the configured default number of ads.
     */
    public void loadAd(IADHandler handler) {
        loadAds(Settings.getInstance().getDefaultAdsToPrecache(), handler);
    }

    /**
     * Clamps the count, stores the handler, checks the throttle, then syncs and precaches on the
     * pool; the handler hears onAdLoaded or onAdNotAvailable from precaching, onAdError(3) when
     * throttled, and onAdError(0) if sync throws.
     */
    public void loadAds(int count, IADHandler handler) {
        // Returns without storing the handler or notifying anyone, so a non-positive count
        // produces no callback.
        if (count < 1) {
            Logger.warn(TAG, "load was called with adsToPrecache=" + count + ". Must be > 0");
            return;
        }
        // Example: count 10 with a maximum of 5 stores 5; count 3 stores 3.
        if (count > Settings.getInstance().getMaxAdsToPrecache()) {
            this.adsToPrecache = Settings.getInstance().getMaxAdsToPrecache();
        } else {
            this.adsToPrecache = count;
        }
        this.mIADHandler = handler;
        if (Settings.getInstance().isStarted() && this.executor != null) {
            // The throttle is checked and updated on the calling thread before any work is queued.
            if (isLoadThrottled()) {
                notifyAdError(3);
                return;
            }
            this.executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // notifyOnResult is true here, so the precache result decides which
                        // callback the handler gets.
                        precacheAdsFromSync(syncAds(AdSyncType.LOAD), true);
                        AdvertisingManager.this.adStatus.post(new AdStatusTracker.Event(AdStatusTracker.Action.LOAD));
                    } catch (Exception e) {
                        Logger.error("PresageAdvertising", "load", e);
                        // Any exception from syncAds or prepareAdSyncResponse, such as an ad
                        // missing campaign_id, ends up here.
                        notifyAdError(0);
                    }
                }
            });
            return;
        }
        notifyAdNotAvailable();
    }

    /**
     * Background check behind canShow; it answers false on no connectivity, throttling or any
     * incomplete ad, and any exception also yields false.
     */
    private class CanShowTask extends AsyncTask
    {
    	protected Boolean checkCanShow(Void[] params)
        {
            try {
                if (!Connectivity.isAvailable(AdvertisingManager.this.context)) {
                    return false;
                }
                // The return value is ignored; the checks below read lastAdSyncResponse, which
                // syncAds has just set either from the network or from its cache.
                syncAds(AdSyncType.CAN_SHOW);
                // Precaching is started in parallel and not awaited, so campaigns still
                // downloading make this check fail until a later call.
                if (AdvertisingManager.this.executor != null) {
                    AdvertisingManager.this.executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                precacheAdsFromSync(AdvertisingManager.this.lastAdSyncResponse, false);
                            } catch (Exception e) {
                                Logger.error("PresageAdvertising", "CanShowTask", e);
                            }
                        }
                    });
                }
                // Uses the read-only throttle check so asking whether an ad can show does not
                // consume a show slot.
                if (isShowThrottled()) {
                    return false;
                }
                if (AdvertisingManager.this.lastAdSyncResponse == null) {
                    return false;
                }
                if (!AdvertisingManager.this.lastAdSyncResponse.has("ad")) {
                    return false;
                }
                if (AdvertisingManager.this.lastAdSyncResponse.getJSONArray("ad").length() < 1) {
                    return false;
                }
                // Every ad must carry non-null id and campaign_id and have its campaign fully
                // cached; one failing ad makes the whole answer false.
                for (int i = 0; i < AdvertisingManager.this.lastAdSyncResponse.getJSONArray("ad").length(); i++) {
                    JSONObject ad = AdvertisingManager.this.lastAdSyncResponse.getJSONArray("ad").getJSONObject(i);
                    if (!ad.has("id")) {
                        return false;
                    }
                    if (ad.isNull("id")) {
                        return false;
                    }
                    if (!ad.has("campaign_id")) {
                        return false;
                    }
                    if (ad.isNull("campaign_id")) {
                        return false;
                    }
                    // Completeness is judged against the resources the latest AdPrecacher lists
                    // for that campaign, resolved by the campaign cache.
                    if (!AdvertisingManager.this.campaignCache.isComplete(ad.getString("campaign_id"), AdvertisingManager.this.campaignCache.resolve(AdvertisingManager.this.precacheManager.getResources(ad.getString("campaign_id"))))) {
                        return false;
                    }
                }
            } catch (Exception e) {
                Logger.error("PresageAdvertising", "CanShowTask", e);
                return false;
            }
            return true;
        }

        @Override
    	protected Object doInBackground(Object[] params) {
    		return checkCanShow((Void[]) params);
    	}
    }

    /**
     * Returns false when not started; otherwise runs CanShowTask and posts the result, or false on
     * interruption, failure or timeout, to the status tracker.
     */
    public boolean canShow()
    {
        if (!Settings.getInstance().isStarted()) {
            return false;
        }
        try {
            // get blocks the calling thread for at most the configured timeout in seconds; on
            // timeout the task is not cancelled and keeps running in the background.
            boolean canShow = (Boolean)new CanShowTask().execute(new Void[0]).get(Settings.getInstance().getTimeoutSeconds(), TimeUnit.SECONDS);
            adStatus.post(new AdStatusTracker.Event(canShow));
            return canShow;
        } catch (InterruptedException e) {
            Logger.error("PresageAdvertising", "canShow", e);
            adStatus.post(new AdStatusTracker.Event(false));
            return false;
        } catch (ExecutionException e) {
            Logger.error("PresageAdvertising", "canShow", e);
            adStatus.post(new AdStatusTracker.Event(false));
            return false;
        } catch (TimeoutException e) {
            Logger.error("PresageAdvertising", "canShow", e);
            adStatus.post(new AdStatusTracker.Event(false));
            return false;
        }
    }

    /**
     * Same window rules as recordShowAndCheckThrottled but never records: an empty list or an
     * oldest entry outside the window means not throttled, otherwise the list size is compared
     * with the limit.
     */
    private boolean isShowThrottled() {
        long currentTime = System.currentTimeMillis();
        long showWindowMs = Settings.getInstance().getShowWindowSeconds() * 1000L;
        int throttle = Settings.getInstance().getShowLimit();
        if (mShowTimestamps.size() == 0) {
            return false;
        }
        if (currentTime - mShowTimestamps.getFirst() < showWindowMs) {
            if (mShowTimestamps.size() >= throttle) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Show counterpart of isLoadThrottled, applying the same record-and-slide rules to
     * mShowTimestamps; only showAd calls it.
     */
    private boolean recordShowAndCheckThrottled() {
        long currentTime = System.currentTimeMillis();
        long showWindowMs = Settings.getInstance().getShowWindowSeconds() * 1000L;
        int throttle = Settings.getInstance().getShowLimit();
        if (mShowTimestamps.size() == 0) {
            mShowTimestamps.addLast(currentTime);
            return false;
        }
        if (currentTime - mShowTimestamps.getFirst() < showWindowMs) {
            if (mShowTimestamps.size() >= throttle) {
                return true;
            }
            mShowTimestamps.addLast(currentTime);
            return false;
        }
        // As with loads, one old entry is replaced per call, keeping the list size steady once the
        // window has moved on.
        mShowTimestamps.pollFirst();
        mShowTimestamps.addLast(currentTime);
        return false;
    }

    /**
     * Records the show against the throttle, then syncs, precaches silently and renders the first
     * sync response on the pool; the handler hears onAdError(3) when throttled and onAdError(0) on
     * failure.
     */
    public void showAd(IADHandler handler) {
        this.mIADHandler = handler;
        if (Settings.getInstance().isStarted() && this.executor != null) {
            // The attempt is recorded before any network work, so a show that later fails still
            // counts toward the limit.
            if (recordShowAndCheckThrottled()) {
                notifyAdError(3);
                return;
            }
            this.executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Syncing first lets the response include cached file paths; precaching
                        // with notifyOnResult false keeps precache results from producing extra
                        // load callbacks during a show.
                        syncAds(AdSyncType.SHOW);
                        precacheAdsFromSync(AdvertisingManager.this.lastAdSyncResponse, false);
                        showAdFromSync(AdvertisingManager.this.lastAdSyncResponse);
                        AdvertisingManager.this.adStatus.post(new AdStatusTracker.Event(AdStatusTracker.Action.SHOW));
                    } catch (Exception e) {
                        Logger.error("PresageAdvertising", "show", e);
                        notifyAdError(0);
                    }
                }

            });
            return;
        }
        notifyAdNotAvailable();
    }

    /**
     * The label of each value is what syncAds sends as ad_sync_type.
     */
    private static enum AdSyncType {
        LOAD("load"), 
        CAN_SHOW("can_show"), 
        SHOW("show");
        
        private final String label;
        
        private AdSyncType(String s) {
			label = s;
        }
		
        @Override
        public String toString() {
            return this.label;
        }
    }

    /**
     * Synchronized so concurrent load, can-show and show calls share one request and one cached
     * response rather than overwriting each other's fields mid-sync.
     */
    private synchronized JSONObject syncAds(AdSyncType syncType) throws Exception {

        // A cached response younger than the configured period is reused instead of contacting the
        // server; with a 60 s period a call 20 s after the last sync logs "20s ago" and returns
        // early.
        if (this.lastAdSyncResponse != null && System.currentTimeMillis() - this.lastAdSyncTime < Settings.getInstance().getAdSyncCacheSeconds() * 1000L) {
            Logger.debug(TAG, "lastAdSyncCall was " + (System.currentTimeMillis() - this.lastAdSyncTime) / 1000L + "s ago");
            // The cached response is re-run through prepareAdSyncResponse so campaigns that
            // finished downloading since the last sync now point at local files.
            this.lastAdSyncResponse = prepareAdSyncResponse(this.lastAdSyncResponse.toString());
            return this.lastAdSyncResponse;
        }
        // Set before the request, so a request that throws still starts a new cache period; any
        // earlier stored response is then reused until it ends.
        this.lastAdSyncTime = System.currentTimeMillis();
        // A zero value, as at construction, is replaced with the configured default before it is
        // sent.
        if (this.adsToPrecache == 0) {
            this.adsToPrecache = Settings.getInstance().getDefaultAdsToPrecache();
        }
        JSONObject body = Settings.getInstance().getApi().getRequestBuilder().buildBody();
        JSONObject content = new JSONObject();
        content.put("ad_sync_type", syncType.toString());
        // Lets the server know which campaigns are already stored locally.
        content.put("cached", getCachedCampaignIds());
        content.put("ads_to_precache", this.adsToPrecache);
        if (this.campaignToLoad != null) {
            content.put("campaign_to_load", this.campaignToLoad);
        }
        body.put("content", content);
        // Cleared after being added so a campaign request is sent only once.
        this.campaignToLoad = null;
        
        String url = Settings.getInstance().getApi().getUrl("ad_sync");
        RequestHeaders headers = Settings.getInstance().getApi().getRequestBuilder().buildHeaders();
        Settings.getInstance().getApi().setTimeout(Settings.getInstance().getTimeoutSeconds());
        // Synchronous send, so this runs on the pool or AsyncTask thread and holds the lock until
        // the reply or timeout.
        String response = Settings.getInstance().getApi().send(url, headers, 1, body.toString()).getBody().getString();
        // Built from the raw reply, before localization, so resource URLs still match the remote
        // addresses the replacement step searches for.
        this.precacheManager = new AdPrecacher(response);
        this.lastAdSyncResponse = prepareAdSyncResponse(response);
        // Marks the tracker only after a network sync; cache hits above return before this line.
        this.adStatus.markSynced();
        return this.lastAdSyncResponse;
    }

    /**
     * Rewrites the resource URLs of campaigns already in the local cache to file:// paths.
     */
    private JSONObject prepareAdSyncResponse(String response) throws JSONException {
        JSONObject syncResponse = new JSONObject(response);
        // Created lazily in case the field is unset, so the cache lookups below always have an
        // instance.
        if (this.campaignCache == null)
            this.campaignCache = new CampaignCache(this.context);
        // Only built here when none exists; on the cache-hit path the AdPrecacher from the
        // original network response is kept.
        if (this.precacheManager == null) {
            this.precacheManager = new AdPrecacher(response);
        }
        if ((!syncResponse.has("ad")) || (syncResponse.getJSONArray("ad").length() == 0)) {
            Logger.warn(TAG, "ad key doesn't exist or is empty");
        } else {
            JSONArray ads = syncResponse.getJSONArray("ad");
            // localizedResponse builds up the replacements across all campaigns, because each
            // pass edits the whole response text. The ad at index i is then taken from the
            // re-parsed copy and put back in place, so ads whose campaign is not cached keep their
            // remote URLs.
            String localizedResponse = response;
            for (int i = 0; i < ads.length(); i++) {
                if (!ads.getJSONObject(i).has("campaign_id")) {
                    // Thrown exceptions abort the whole sync and reach the caller's catch, which
                    // reports an error to the handler.
                    throw new JSONException("campaign_id key in ad object doesn't exist");
                }
                String campaignId = ads.getJSONObject(i).getString("campaign_id");
                if (campaignId.isEmpty()) {
                    throw new JSONException("campaign_id key is null");
                }
                String campaignPath = this.campaignCache.getCampaignPath(campaignId);
                if ((campaignPath == null) || (campaignPath.isEmpty())) {
                    Logger.info("prepareAdSyncResponse", "The campaign " + campaignId + " isn't in the cache folder yet");
                } else {
                    ArrayList<CampaignResources.Resource> resources = this.precacheManager.getResources(campaignId);
                    resources = this.campaignCache.localizeResources(resources, campaignId, campaignPath, false);
                    Iterator<CampaignResources.Resource> iterator = resources.iterator();
                    while (iterator.hasNext()) {
                        CampaignResources.Resource resource = iterator.next();
                        localizedResponse = localizedResponse.replace(resource.getUrl(), "file://" + resource.getDirectory() + File.separator + resource.getFileName());
                    }
                    JSONObject localizedJson = new JSONObject(localizedResponse);
                    // Replacing the entry at index i keeps the ad order of the original response.
                    syncResponse.getJSONArray("ad").put(i, localizedJson.getJSONArray("ad").getJSONObject(i));
                }
            }
        }
        return syncResponse;
    }

    /**
     * Starts downloads for the "cache" array of a sync response and records the listed campaigns
     * in the campaign cache; callbacks reach the handler only when notifyOnResult is true.
     */
    private void precacheAdsFromSync(JSONObject jsonObject, final boolean notifyOnResult) {
        try {
            // When there is nothing to precache, the handler is told no ad is available only when
            // notifyOnResult is set, as the precache result callbacks are.
            if ((jsonObject == null) || (!jsonObject.has("cache")) || (jsonObject.getJSONArray("cache").length() == 0)) {
                if (notifyOnResult) {
                    notifyAdNotAvailable();
                }
            } else {
                this.precacheManager.precache(this.context, new AdPrecacher.Listener() {
                    @Override
                    public void onPrecached() {
                        if (notifyOnResult) {
                            notifyAdLoaded();
                        }
                    }

                    @Override
                    public void onPrecacheFailed() {
                        if (notifyOnResult) {
                            notifyAdNotAvailable();
                        }
                    }
                });
            }
            // Runs on both branches, so the campaign cache is updated even when the response lists
            // nothing to precache.
            this.campaignCache.update(this.precacheManager.getCampaigns());
        } catch (Exception e) {
            Logger.error("PresageAdvertising", "precacheAdsFromAdSync", e);
            // Unlike the branches above, this notifies regardless of notifyOnResult, for example
            // when no AdPrecacher exists yet.
            notifyAdNotAvailable();
        }
    }

    /**
     * Renders the whole sync response when it has a non-empty "ad" array, otherwise reports no ad;
     * a null argument fails inside the try and becomes onAdError(0).
     */
    private void showAdFromSync(JSONObject jsonObject) {
        try {
            if ((!jsonObject.has("ad")) || (jsonObject.getJSONArray("ad").length() == 0)) {
                notifyAdNotAvailable();
            } else {
                this.adRenderer.show(jsonObject);
            }
        } catch (Exception e) {
            Logger.error("PresageAdvertising", "showAdFromAdSync", e);
            notifyAdError(0);
        }
    }

    /**
     * Copies the cache's campaign ids into a JSON array for the sync request; an empty cache
     * yields an empty array rather than null.
     */
    private JSONArray getCachedCampaignIds() {
        JSONArray ids = new JSONArray();
        ArrayList<String> campaignIds = this.campaignCache.getCampaignIds();
        if (campaignIds.size() < 1) {
            return ids;
        }
        Iterator<String> iterator = campaignIds.iterator();
        while (iterator.hasNext()) {
            String campaignId = iterator.next();
            ids.put(campaignId);
        }
        return ids;
    }

    /**
     * Stops later callbacks from reaching the old handlers; posts already queued read the fields
     * when they run, so they are dropped too.
     */
    public void clearListeners() {
        this.mIADHandler = null;
        this.mIEulaHandler = null;
    }

    /**
     * Each notify method posts to the main thread and reads the handler only when the post runs;
     * an exception thrown by the handler is caught and logged as a warning instead of crashing the
     * UI thread.
     */
    private void notifyAdNotAvailable() {
        if (this.mainHandler != null) {
            this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (AdvertisingManager.this.mIADHandler != null) {
                            AdvertisingManager.this.mIADHandler.onAdNotAvailable();
                        }
                    } catch (Exception e) {
                        Logger.warn(TAG, "mIADHandler was NULL (onAdNotAvailable)");
                    }
                }
            });
        }
    }

    /**
     * Same posting pattern; reached only through onAdAvailable from the renderer.
     */
    private void notifyAdAvailable() {
        if (this.mainHandler != null) {
            this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (AdvertisingManager.this.mIADHandler != null) {
                            AdvertisingManager.this.mIADHandler.onAdAvailable();
                        }
                    } catch (Exception e) {
                        Logger.warn(TAG, "mIADHandler was NULL (onAdAvailable)");
                    }
                }
            });
        }
    }

    /**
     * Same posting pattern; sent only when precaching succeeds during loadAds.
     */
    private void notifyAdLoaded() {
        if (this.mainHandler != null) {
            this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (AdvertisingManager.this.mIADHandler != null) {
                            AdvertisingManager.this.mIADHandler.onAdLoaded();
                        }
                    } catch (Exception e) {
                        Logger.warn(TAG, "mIADHandler was NULL (onAdLoaded)");
                    }
                }
            });
        }
    }

    /**
     * Same posting pattern; triggered by the renderer's close event.
     */
    private void notifyAdClosed() {
        if (this.mainHandler != null) {
            this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (AdvertisingManager.this.mIADHandler != null) {
                            AdvertisingManager.this.mIADHandler.onAdClosed();
                        }
                    } catch (Exception e) {
                        Logger.warn(TAG, "mIADHandler was NULL (onAdClosed)");
                    }
                }
            });
        }
    }

    /**
     * Same posting pattern; triggered by the renderer's display event.
     */
    private void notifyAdDisplayed() {
        if (this.mainHandler != null) {
            this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (AdvertisingManager.this.mIADHandler != null) {
                            AdvertisingManager.this.mIADHandler.onAdDisplayed();
                        }
                    } catch (Exception e) {
                        Logger.warn(TAG, "mIADHandler was NULL (onAdDisplayed)");
                    }
                }
            });
        }
    }

    /**
     * Same posting pattern; codes used in this class are 3 for throttled and 0 for failures.
     */
    private void notifyAdError(final int errorCode) {
        if (this.mainHandler != null) {
            this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (AdvertisingManager.this.mIADHandler != null) {
                            AdvertisingManager.this.mIADHandler.onAdError(errorCode);
                        }
                    } catch (Exception e) {
                        Logger.warn(TAG, "mIADHandler was NULL (onAdError)");
                    }
                }
            });
        }
    }

    /**
     * Same posting pattern, but targets the EULA handler set by checkEula.
     */
    private void notifyEulaFound() {
        if (this.mainHandler != null) {
            this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (AdvertisingManager.this.mIEulaHandler != null) {
                            AdvertisingManager.this.mIEulaHandler.onEulaFound();
                        }
                    } catch (Exception e) {
                        Logger.warn(TAG, "mIEulaHandler was NULL (onEulaFound)");
                    }
                }
            });
        }
    }

    /**
     * Targets the EULA handler; also sent directly by checkEula when not started or the reply has
     * no "ad" key.
     */
    private void notifyEulaNotFound() {
        if (this.mainHandler != null) {
            this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (AdvertisingManager.this.mIEulaHandler != null) {
                            AdvertisingManager.this.mIEulaHandler.onEulaNotFound();
                        }
                    } catch (Exception e) {
                        Logger.warn(TAG, "mIEulaHandler was NULL (onEulaNotFound)");
                    }
                }
            });
        }
    }

    /**
     * Targets the EULA handler; reached through the renderer's close event for a shown EULA.
     */
    private void notifyEulaClosed() {
        if (this.mainHandler != null) {
            this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (AdvertisingManager.this.mIEulaHandler != null) {
                            AdvertisingManager.this.mIEulaHandler.onEulaClosed();
                        }
                    } catch (Exception e) {
                        Logger.warn(TAG, "mIEulaHandler was NULL (onEulaClosed)");
                    }
                }
            });
        }
    }

    /**
     * Renderer callbacks arrive on whatever thread the renderer uses; each relay hands off to a
     * notify method that moves delivery to the main thread.
     */
    @Override
    public void onAdAvailable() {
        notifyAdAvailable();
    }

    @Override
    public void onAdNotAvailable() {
        notifyAdNotAvailable();
    }

    @Override
    public void onAdClosed() {
        notifyAdClosed();
    }

    @Override
    public void onAdDisplayed() {
        notifyAdDisplayed();
    }

    /**
     * Reached because checkEula passes this manager to showEula as its EULA handler.
     */
    @Override
    public void onEulaFound() {
        notifyEulaFound();
    }

    @Override
    public void onEulaNotFound() {
        notifyEulaNotFound();
    }

    @Override
    public void onEulaClosed() {
        notifyEulaClosed();
    }
}
