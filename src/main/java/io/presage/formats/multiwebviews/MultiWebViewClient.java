package io.presage.formats.multiwebviews;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import io.presage.util.Logger;

public class MultiWebViewClient extends WebViewClient {

    private volatile String lastUrl;
    
    private OnPageStartedListener pageStartedListener;
    
    private OnPageFinishedListener pageFinishedListener;
    
    private OnUrlOverrideListener urlOverrideListener;
    
    private OnInterceptRequestListener interceptListener;

    public void setOnPageStartedListener(OnPageStartedListener listener) {
        pageStartedListener = listener;
    }

    public void setOnPageFinishedListener(OnPageFinishedListener listener) {
        pageFinishedListener = listener;
    }

    public void setOnUrlOverrideListener(OnUrlOverrideListener listener) {
        urlOverrideListener = listener;
    }

    public void setOnInterceptRequestListener(OnInterceptRequestListener listener) {
        interceptListener = listener;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Logger.debug("MultiWebViewClient", String.format("Page started to be loaded: %s", url));

        super.onPageStarted(view, url, favicon);

        lastUrl = url;

        if (pageStartedListener != null) {
            pageStartedListener.onPageStarted2(view, url);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Logger.debug("MultiWebViewClient", String.format("Page finished to be loaded: %s", url));

        super.onPageFinished(view, url);

        if (pageFinishedListener != null) {
            pageFinishedListener.onPageFinished2(view, url);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();

        // Only http and https URLs are loaded in the web view itself
        boolean external = scheme != null && !scheme.equals("http") && !scheme.equals("https");

        if (urlOverrideListener != null) {
            urlOverrideListener.onUrlOverride(view, url, external);
        }

        return external;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        WebResourceResponse webResourceResponse = super.shouldInterceptRequest(view, url);

        if (interceptListener != null) {
            interceptListener.onRequestIntercepted(view, lastUrl, url);
        }

        return webResourceResponse;
    }

    public static interface OnPageStartedListener {

        public void onPageStarted2(WebView view, String url);

    }

    public static interface OnPageFinishedListener {

        public void onPageFinished2(WebView view, String url);

    }

    public static interface OnUrlOverrideListener {

        public void onUrlOverride(WebView view, String url, boolean external);

    }

    public static interface OnInterceptRequestListener {

        public void onRequestIntercepted(WebView view, String baseUrl,
                String requestUrl);

    }

}
