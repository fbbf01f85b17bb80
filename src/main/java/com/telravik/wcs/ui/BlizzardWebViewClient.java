/*
 * Reports a WebView's page loads to a WebViewStateListener: start, finish and main-frame errors.
 * Links to the host of the page shown stay in the WebView; links to any other host are handed to
 * the listener as external pages. With no listener set every callback does nothing of its own.
 */
package com.telravik.wcs.ui;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A {@link WebViewClient} that tells a {@link WebViewStateListener} how the page load is going
 */
public class BlizzardWebViewClient extends WebViewClient {

    /**
     * Told of page load start, finish and error, and of links that leave the page's host
     */
    public interface WebViewStateListener {
        void onPageLoadStarted();

        void onPageLoadComplete();

        void onPageLoadError(WebResourceError error);

        void loadExternalPage(String url);
    }

    private WebViewStateListener mWebViewStateListener;

    /** Sets the listener to report to
     * @param listener The {@link WebViewStateListener}, or null to stop reporting
     */
    public void setWebViewStateListener(WebViewStateListener listener) {
        mWebViewStateListener = listener;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (mWebViewStateListener != null) {
            mWebViewStateListener.onPageLoadStarted();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (mWebViewStateListener != null) {
            mWebViewStateListener.onPageLoadComplete();
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Errors of images, scripts and other subresources leave the page as it is.
        if (mWebViewStateListener != null && request.isForMainFrame()) {
            mWebViewStateListener.onPageLoadError(error);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Uri url = request.getUrl();
        if (mWebViewStateListener == null
                || TextUtils.equals(url.getHost(), Uri.parse(view.getUrl()).getHost())) {
            return false;
        }

        mWebViewStateListener.loadExternalPage(url.toString());
        return true;
    }
}
