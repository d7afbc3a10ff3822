package com.galvilio.wam.ui.fragments;

import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galvilio.i.logging.Logger;
import com.galvilio.wam.ui.AceUI;

public class WebPageClient extends WebViewClient {
    final WebViewFragment owner;

    protected WebPageClient(WebViewFragment parent) {
        owner = parent;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Here loading means onReceivedError fired after StopLoadingTask started this load, so the
        // failed page is hidden behind the error view and retry button.
        if (owner.loading) {
            owner.loadingView.setVisibility(View.GONE);
            owner.webView.setVisibility(View.GONE);
            owner.errorView.setVisibility(View.VISIBLE);
            owner.retryButton.setVisibility(View.VISIBLE);
        } else {
            owner.loadingView.setVisibility(View.GONE);
            owner.webView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Logger.error("WebViewFragment", "Error code: '" + errorCode + "' while loading " + failingUrl);
        // Only marks the failure; the views change in onPageFinished.
        owner.loading = true;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Never load pages with an invalid certificate
        handler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // outside portal mode, remember the link in case it opens a new window
        if (!owner.portalMode) {
            final AceUI activity = (AceUI) owner.getActivity();

            // A link is recorded only with a url and a non-null getActivity(); CreateWindowChromeClient
            // opens the next one on a popup.
            if ((url != null) && (activity != null)) {
                activity.getTabManager().addPendingUrl(url);
            }

            // False lets the WebView load the link itself.
            return false;
        }

        return super.shouldOverrideUrlLoading(view, url);
    }
}
