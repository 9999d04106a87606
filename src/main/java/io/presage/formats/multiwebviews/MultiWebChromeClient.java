package io.presage.formats.multiwebviews;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Message;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import io.presage.util.Logger;

public class MultiWebChromeClient extends WebChromeClient {

    private Context context;

    private String ownerName;

    public MultiWebChromeClient(String ownerName, Context context) {
        this.ownerName = ownerName;
        this.context = context;
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog,
            boolean isUserGesture, Message resultMsg) {

        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;

        final WebView parent = view;
        WebView newWebView = new WebView(context);

        // Pages requested for a new window are loaded in the parent view
        newWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap icon) {
                if (parent == null) {
                    return;
                }
                
                Logger.verbose("onCreateWindow url", url);

                if (url != null && !url.equalsIgnoreCase("about:blank")) {
                    parent.loadUrl(url);
                    // The page now loads in the parent, so this window is done with.
                    view.stopLoading();
                    view.destroy();
                }
            }

        });

        transport.setWebView(newWebView);
        resultMsg.sendToTarget();

        return true;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.FROYO)
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        Logger.verbose("MultiWebChromeClient", String.format("[%s] %s -- From line %s of %s", ownerName, consoleMessage.message(), Integer.toString(consoleMessage.lineNumber()), consoleMessage.sourceId()));
        return super.onConsoleMessage(consoleMessage);
    }


    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        Logger.warn("MultiWebChromeClient", String.format("[%s] onJsAlert %s [%s]", ownerName, message, url));
        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        Logger.warn("MultiWebChromeClient", String.format("[%s] onJsConfirm %s [%s]", ownerName, message, url));
        return super.onJsConfirm(view, url, message, result);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        Logger.warn("MultiWebChromeClient", String.format("[%s] onJsPrompt %s [%s]", ownerName, message, url));
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
        Logger.error("MultiWebChromeClient", String.format("[%s] onExceededDatabaseQuota [%s]", ownerName, url));
        super.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, quotaUpdater);
    }

    @Override
    public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
        Logger.error("MultiWebChromeClient", String.format("[%s] onReachedMaxAppCacheSize", ownerName));
        super.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        Logger.debug("MultiWebChromeClient", String.format("[%s] onGeolocationPermissionsShowPrompt [%s]", ownerName, origin));
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
        Logger.warn("MultiWebChromeClient", String.format("[%s] onGeolocationPermissionsHidePrompt", ownerName));
        super.onGeolocationPermissionsHidePrompt();
    }

}
