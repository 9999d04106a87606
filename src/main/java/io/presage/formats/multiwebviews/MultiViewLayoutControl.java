/*
 * Coordinates the views of a multi-view ad container and relays what happens to them as named
 * events to the tracked web views. Once attach installs it as the container's hierarchy listener,
 * each web view added to the container gets this object's listeners and a ViewState, and is
 * exposed to the "layout", "ad" and "sdk" JavaScript interfaces. Video views instead get playback,
 * progress and click listeners. Page loads, URL overrides, clicks, video progress and system
 * signals (back, orientation change, system dialogs closing or screen off) become events sent
 * through dispatchEvent. Per-view load tracking also decides when the ad's onPageFinished report
 * is made, and detach undoes the receivers and key listeners that attach set up.
 */
package io.presage.formats.multiwebviews;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import io.presage.ads.NewAd;
import io.presage.helper.Permissions;
import io.presage.javascript.AdInterface;
import io.presage.javascript.LayoutInterface;
import io.presage.javascript.SdkInterface;
import io.presage.util.Logger;
import io.presage.utils.ThreadUtils;
import io.presage.views.ManagedVideoView;
import io.presage.views.ManagedView;
import io.presage.views.ManagedViewContainer;
import io.presage.views.ManagedWebView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.regex.Pattern;

public class MultiViewLayoutControl implements ViewGroup.OnHierarchyChangeListener,
        NewAd.VideoCompletionCallback, ManagedWebView.OnInterceptRequestListener,
        ManagedWebView.OnPageFinishedListener,
        ManagedWebView.OnOverrideUrlListener,
        ManagedWebView.OnPageStartedListener,
        ManagedWebView.OnLoadUrlListener,
        ManagedWebView.OnGoBackListener,
        ManagedView.OnClickViewListener {
    private ManagedViewContainer viewContainer;

    private NewAd ad;

    /**
     * Holds load state only for web views that are current children of the container: added in
     * onChildViewAdded, removed in onChildViewRemoved. Callbacks check membership here and skip
     * views no longer present, and the weak keys let a dropped web view be collected.
     */
    private Map<ManagedWebView, ViewState> viewStates = new WeakHashMap<>();

    private BroadcastReceiver dialogReceiver;

    private BroadcastReceiver configReceiver;

    private HomeKeyListener homeKeyListener;

    private OrientationListener orientationListener;

    /**
     * Last seen Configuration orientation, compared in the configuration receiver so that only
     * real changes are reported.
     */
    private int orientation;

    private Permissions permissions;

    public MultiViewLayoutControl(NewAd ad, ManagedViewContainer container, Permissions permissions) {
        viewContainer = container;

        this.ad = ad;
        // The ad gets this object as its video completion callback as soon as the control is
        // built, before attach.
        this.ad.setVideoCompletionCallback(this);

        // The orientation captured here is the baseline the first configuration broadcast is
        // compared against.
        orientation = container.getContext().getResources().getConfiguration().orientation;

        this.permissions = permissions;
    }

    /**
     * Returns the URL of the first ManagedVideoView found while walking the container's view
     * names, or null when the container is null or holds no video view.
     */
    @Override
    public String currentVideoUrl() {
        if (viewContainer != null) {
            for (String viewName : viewContainer.getManagedViewNames()) {
                ManagedView view = viewContainer
                        .getManagedView(viewName);
                if (view instanceof ManagedVideoView) {
                    return ((ManagedVideoView) view)
                            .getVideoController().getVideoUrl();
                }
            }
        }
        return null;
    }

    /**
     * Progress goes out as the "duration" field of a "video_progression" event to every tracked
     * web view; the other video reports share this shape, with payload name "video".
     */
    public void reportVideoProgress(String progress) {
        Map<String, String> payload = new HashMap<>();

        payload.put("name", "video");
        payload.put("duration", progress);
        dispatchEvent("video_progression", payload);
    }

    public void reportVideoBuffer(String detail) {
        Map<String, String> payload = new HashMap<>();

        payload.put("name", "video");
        payload.put("detail", detail);
        dispatchEvent("video_buffer", payload);
    }

    public void reportVideoPrepared() {
        Map<String, String> payload = new HashMap<>();

        payload.put("name", "video");

        dispatchEvent("video_prepared", payload);
    }

    public void reportVideoCompleted() {
        Map<String, String> payload = new HashMap<>();

        payload.put("name", "video");

        dispatchEvent("video_completed", payload);
    }

    /**
     * Maps the stored Configuration orientation to the name sent in orientation events; any value
     * other than portrait or landscape, such as undefined, becomes "unknown".
     */
    String orientationName() {
        String orientationName;

        switch (orientation) {
        case Configuration.ORIENTATION_PORTRAIT:
            orientationName = "portrait";
            break;
        case Configuration.ORIENTATION_LANDSCAPE:
            orientationName = "landscape";
            break;
        default:
            orientationName = "unknown";
        }

        return orientationName;
    }

    /**
     * Must run before views are added to the container so that onChildViewAdded sees them.
     * Receivers are only registered when absent, so a repeated attach does not register them
     * twice, but the listeners are replaced.
     */
    public void attach() {
        registerDialogReceiver();
        registerConfigReceiver();

        viewContainer.setOnHierarchyChangeListener(this);

        viewContainer.setup();

        setOrientationListener(new OrientationListener() {

            @Override
            public void onOrientationChanged(String orientation) {
                Logger
                        .debug("MultiViewLayoutControl", String.format(
                                "onOrientationChanged %s", orientation));

                // Orientation changes go out as an "android" event whose payload is the
                // orientation name, for example "landscape".
                dispatchEvent("android", orientation);
            }

        });

        setHomeKeyListener(new HomeKeyListener() {

            @Override
            public void onHomeKeyPressed() {
                Logger
                        .debug("MultiViewLayoutControl",
                                "Soft key pressed (home or recent apps).");

                // The ad is told before the web views; this same handler also runs on screen off,
                // because the dialog receiver routes both actions here.
                ad.onFormatEvent("close_system_dialog");

                dispatchEvent("android", "close_system_dialog");
            }

        });

        viewContainer.setOnBackListener(new ManagedViewContainer.OnBackListener() {

            @Override
            public void onBack() {
                Logger.debug("MultiViewLayoutControl", "Back button pressed.");

                dispatchEvent("android", "back");
            }

        });
    }

    @Override
    public void onGoBack(ManagedWebView view) {
        // Going back resets the view's state to the URL it now shows, clearing loaded and pending
        // so the next finished page and the next tracker match are reported again.
        ViewState state = viewStates.get(view);
        if (state != null) {
            state.setUrl(view.getUrl());
        }
    }

    // Sends the event to every managed web view on the UI thread
    private void dispatchEvent(final String name, final Object object) {
        // The keys are copied now, on the calling thread, so the posted runnable loops over a
        // fixed snapshot: views removed before it runs still get the event, and later map changes
        // cannot disturb the loop.
        final Set<ManagedWebView> listeners = new HashSet<>(
                viewStates.keySet());

        ThreadUtils.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Each tracked web view receives the event, including the one whose callback
                // caused it; video views are never in the map and receive nothing.
                for (ManagedWebView webView : listeners) {
                    webView.sendEvent(name, object);
                }
            }

        });
    }

    @Override
    public void onClickView(ManagedView view) {
        Logger.debug("MultiViewLayoutControl", String.format("%s click",
                MultiViewLayoutControl.class.getSimpleName()));
        
        // The click payload is only the clicked view's name, for web and video views alike.
        dispatchEvent("click", view.getName());
    }

    @Override
    public void onLoadUrl(ManagedWebView view, String url) {
        // Untracked views are skipped because loadUrlInView reads the state without a check and
        // would throw NullPointerException.
        if (!viewStates.containsKey(view)) {
            Logger
                    .warn("MultiViewLayoutControl",
                            String.format(
                                    "View has been removed. (%s) onLoadUrl skipped.", url));
            return;
        }

        loadUrlInView(view, url);
    }

    @Override
    public void onUrlOverride(WebView view, String url, boolean external) {
        // Only ManagedWebView instances are handled; any other WebView reaching this callback is
        // ignored.
        if (view instanceof ManagedWebView) {
            ManagedWebView managed = (ManagedWebView) view;
            String viewName = managed.getName();

            Logger.debug("MultiViewLayoutControl", String.format(
                    "URL overrided for webview %s %s", viewName, url));

            if (!viewStates.containsKey(view)) {
                Logger
                        .warn("MultiViewLayoutControl",
                                String.format(
                                        "View has been removed. onOverrideUrl skipped. %s",
                                        url));
                return;
            }

            // Only external overrides are announced as "override_url"; both kinds then reset the
            // view's state as a fresh load.
            if (external) {
                Map<String, String> payload = new HashMap<>();

                payload.put("name", viewName);
                payload.put("url", url);

                dispatchEvent("override_url", payload);
            }

            loadUrlInView(managed, url);
        }
    }

    private void loadUrlInView(ManagedWebView view, String url) {
        // setUrl records the new URL and clears loaded and pending, so the coming page finish and
        // tracker match for this URL count as new.
        viewStates.get(view).setUrl(url);

        dispatchEvent("page_load", view.getName());
    }

    @Override
    public void onRequestIntercepted(WebView view, String pageUrl,
            String requestUrl) {
        Logger.debug("MultiViewLayoutControl",
                String.format("Request intercepted %s", requestUrl));

        if (!viewStates.containsKey(view)) {
            Logger
                    .warn("MultiViewLayoutControl",
                            String.format(
                                    "View has been removed. OnPageFinished skipped. %s",
                                    pageUrl));
            return;
        }

        // With a tracker pattern set, a load is reported when an intercepted request URL matches
        // the whole pattern, since Pattern.matches needs a full match and not a substring; with no
        // pattern, onPageFinished reports instead.
        String pattern = ad.getClientTrackerPattern();

        if (pattern != null && Pattern.matches(pattern, requestUrl)) {
            ViewState state = viewStates.get(view);
            // pending limits this to one report per load: if a page fires two matching requests,
            // only the first reaches the ad, until setUrl clears the flag on the next load,
            // override or back navigation.
            if (state.pending) {
                return;
            }
            state.pending = true;

            ad.onPageFinished(view, pageUrl, state.loadCount, pattern,
                    requestUrl);
        }
    }

    @Override
    public void onPageStarted(ManagedWebView view, String url) {
        Logger.debug("MultiViewLayoutControl",
                String.format("Page started to be loaded. %s", url));

        if (!viewStates.containsKey(view)) {
            Logger
                    .warn("MultiViewLayoutControl",
                            String.format(
                                    "View has been removed. onPageStarted skipped. %s",
                                    url));
            return;
        }

        // Page starts are forwarded with the view name and URL but leave the load state untouched.
        Map<String, String> payload = new HashMap<>();

        payload.put("name", view.getName());
        payload.put("url", url);

        dispatchEvent("page_started", payload);
    }

    @Override
    public void onPageFinished(ManagedWebView view, String url) {
        Logger.debug("MultiViewLayoutControl",
                String.format("Page finished to be loaded. %s", url));

        if (!viewStates.containsKey(view)) {
            Logger
                    .warn("MultiViewLayoutControl",
                            String.format(
                                    "View has been removed. OnPageFinished skipped. %s",
                                    url));
            return;
        }

        ViewState state = viewStates.get(view);

        // Reported once per loaded URL
        if (!state.loaded || (state.loaded && !state.url.equals(url))) {
            state.loaded = true;
            state.url = url;
            // Together with the increment below, this raises loadCount by one after each report.
            // The first finished page of a view is reported as load 1, a later finish on a
            // different URL as load 2, and a repeated finish on the same URL is ignored.
            state.previousLoadCount = state.loadCount;

            dispatchEvent("page_finished", view.getName());

            // The ad gets the report here only when no tracker pattern exists; otherwise
            // onRequestIntercepted makes it, passing the loadCount current at that moment.
            if (ad.getClientTrackerPattern() == null) {
                ad.onPageFinished(view, url, state.loadCount, null, null);
            }

            state.loadCount = state.previousLoadCount + 1;
        }
    }

    /**
     * Releases both receivers and clears the orientation, home key and back listeners. The
     * hierarchy listener and view states stay, so web views added afterwards are still wired and
     * tracked.
     */
    public void detach() {
        unregisterDialogReceiver();
        unregisterConfigReceiver();

        setOrientationListener(null);
        setHomeKeyListener(null);

        viewContainer.setOnBackListener(null);
    }

    @Override
    @SuppressLint("AddJavascriptInterface")
    public void onChildViewAdded(View parent, View child) {
        // Only direct children of this container count; views added to any other parent are
        // ignored.
        if (!viewContainer.equals(parent)) {
            return;
        }

        if (child instanceof ManagedWebView) {
            ManagedWebView managed = (ManagedWebView) child;
            Logger
                    .debug("MultiViewLayoutControl",
                            String.format("%s ManagedView added %s",
                                    MultiViewLayoutControl.class.getSimpleName(),
                                    managed.getName()));

            managed.setOnClickViewListener(this);

            managed.setOnLoadUrlListener(this);

            managed.setOnOverrideUrlListener(this);

            managed.setOnPageStartedListener(this);

            managed.setOnPageFinishedListener(this);

            managed.setOnInterceptRequestListener(this);

            managed.setOnGoBackListener(this);

            // A fresh ViewState (load count 1, nothing loaded) starts tracking, which also makes
            // the view a recipient of dispatched events.
            viewStates.put(managed, new ViewState());

            // Pages in the web view reach the container layout, the ad and SDK functions under the
            // JavaScript names "layout", "ad" and "sdk".
            managed.addJavascriptInterface(new LayoutInterface(viewContainer,
                    permissions), "layout");
            managed.addJavascriptInterface(
                    new AdInterface(ad), "ad");
            managed.addJavascriptInterface(new SdkInterface(
                    managed.getContext(), permissions), "sdk");
        } else if (child instanceof ManagedVideoView) {
            ManagedVideoView video = (ManagedVideoView) child;
            Logger
                    .debug("MultiViewLayoutControl",
                            String.format("%s ManagedView added %s",
                                    MultiViewLayoutControl.class.getSimpleName(),
                                    video.getName()));

            // Video views are wired for playback, progress and clicks but get no ViewState, so
            // they never receive dispatched events.
            video.getVideoController().setPlaybackListener(this);
            video.getVideoController().setProgressListener(this);
            video.setOnClickViewListener(this);
        }
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
        if (!viewContainer.equals(parent)) {
            return;
        }

        if (child instanceof ManagedWebView) {
            ManagedWebView managed = (ManagedWebView) child;
            Logger
                    .debug("MultiViewLayoutControl",
                            String.format("%s ManagedView removed %s",
                                    MultiViewLayoutControl.class.getSimpleName(),
                                    managed.getName()));
            // Once removed from the map, this view's later callbacks hit the membership checks and
            // are skipped, and it stops receiving events.
            viewStates.remove(managed);
        } else if (child instanceof ManagedVideoView) {
            ManagedVideoView video = (ManagedVideoView) child;
            // The video listeners are cleared so the controller and view no longer call back into
            // this control.
            video.getVideoController().setPlaybackListener((MultiViewLayoutControl) null);
            video.getVideoController().setProgressListener(null);
            video.setOnClickViewListener(null);
        }
    }

    private void registerDialogReceiver() {
        if (dialogReceiver == null) {
            // Created and registered only when no receiver exists yet, so repeated registration is
            // avoided.
            dialogReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    // Both closing system dialogs and the screen turning off are treated as the
                    // home key signal.
                    if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent
                            .getAction())
                            || Intent.ACTION_SCREEN_OFF.equals(intent
                                    .getAction())) {
                        if (homeKeyListener != null) {
                            homeKeyListener.onHomeKeyPressed();
                        }
                    }
                }

            };

            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            filter.addAction(Intent.ACTION_SCREEN_OFF);

            viewContainer.getContext().registerReceiver(dialogReceiver, filter);
        }
    }

    private void unregisterDialogReceiver() {
        if (dialogReceiver != null) {
            try {
                // Unregistering a receiver that is not registered throws IllegalArgumentException;
                // it is logged, and the field is still cleared so a later attach registers anew.
                viewContainer.getContext().unregisterReceiver(dialogReceiver);
            } catch (IllegalArgumentException e) {
                Logger
                        .warn("MultiViewLayoutControl",
                                String.format(
                                        "Broadcast receiver for %s already unregistered",
                                        Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
            }

            dialogReceiver = null;
        }
    }

    private void registerConfigReceiver() {
        if (configReceiver == null) {
            configReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    if (Intent.ACTION_CONFIGURATION_CHANGED.equals(intent
                            .getAction())) {
                        // The orientation is read from the application context's current
                        // configuration, not from the intent.
                        int newOrientation = viewContainer.getContext()
                                .getApplicationContext().getResources()
                                .getConfiguration().orientation;

                        // Only a real change updates the stored value and notifies, so a
                        // configuration broadcast that leaves the orientation unchanged, such as a
                        // locale change, sends nothing.
                        if (orientation != newOrientation) {
                            orientation = newOrientation;
                            if (orientationListener != null) {
                                orientationListener
                                        .onOrientationChanged(orientationName());
                            }
                        }
                    }
                }

            };

            viewContainer.getContext().registerReceiver(configReceiver,
                    new IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED));
        }
    }

    private void unregisterConfigReceiver() {
        if (configReceiver != null) {
            try {
                viewContainer.getContext().unregisterReceiver(configReceiver);
            } catch (IllegalArgumentException e) {
                Logger
                        .warn("MultiViewLayoutControl",
                                String.format(
                                        "Broadcast closeReceiver for %s already unregistered.",
                                        Intent.ACTION_CONFIGURATION_CHANGED));
            }
            configReceiver = null;
        }
    }

    private void setHomeKeyListener(HomeKeyListener listener) {
        homeKeyListener = listener;
    }

    private void setOrientationListener(OrientationListener listener) {
        orientationListener = listener;
    }

    /**
     * Receives the orientation name from the configuration receiver; set in attach and cleared in
     * detach.
     */
    private static interface OrientationListener {

        public void onOrientationChanged(String orientation);

    }

    // Load state of a managed web view
    private class ViewState {

        /**
         * Last URL set by a load, override, back navigation or finished page; onPageFinished
         * compares against it to spot a new page.
         */
        public String url;

        public boolean loaded = false;
        
        /**
         * Set once a tracker match is reported, and blocks further reports until setUrl runs.
         */
        public boolean pending = false;

        /**
         * Number that the next report carries; it starts at 1 and rises by one per reported page
         * finish.
         */
        public int loadCount = 1;

        /**
         * Holds loadCount while a report is made, before it is incremented.
         */
        public int previousLoadCount = 0;

        /**
         * Resetting loaded and pending makes the next page finish and tracker match for this view
         * report again.
         */
        public void setUrl(String url) {
            this.url = url;

            loaded = false;
            
            pending = false;
        }

    }

    /**
     * Receives the close-system-dialogs and screen-off signal from the dialog receiver; set in
     * attach and cleared in detach.
     */
    private static interface HomeKeyListener {

        public void onHomeKeyPressed();

    }

}
