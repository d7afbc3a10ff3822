/*
 * Shows a web page with loading and error views around it. onQueryChanged() picks pendingUrl and
 * portal mode, and each load goes through reload(), which shows the loading view and posts
 * StopLoadingTask to reload pendingUrl. WebPageClient marks failures and shows the error view;
 * LoadStateListener reloads once when a network turns usable.
 */
package com.galvilio.wam.ui.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.galvilio.f.portalcheck.StateListener;
import com.galvilio.service.ServiceContext;
import com.galvilio.service.ServiceHub;
import com.galvilio.wam.AppUtils;
import com.galvilio.wam.resources.IdResources;
import com.galvilio.wam.resources.LayoutResources;
import com.galvilio.wam.ui.OrientationFragment;

public class WebViewFragment extends OrientationFragment {

    protected WebView webView;

    View loadingView;
    View errorView;
    Button retryButton;
    String pendingUrl;

    /**
     * Set true by WebPageClient on a load error and cleared by StopLoadingTask; onPageFinished
     * shows the error view while it is true.
     */
    boolean loading = false;
    /**
     * Guarded by this fragment's lock: LoadStateListener sets it before posting a reload, and
     * StopLoadingTask clears it while the store is unavailable.
     */
    boolean loadRequested = false;
    /**
     * In portal mode WebPageClient leaves link handling to the default WebViewClient instead of
     * queuing links for popups.
     */
    boolean portalMode = false;

    final Runnable reloadRunnable = new ReloadRunnable(this);
    private final StateListener stateListener = new LoadStateListener(this);

    private final Handler handler = new Handler();

    private final Runnable stopRunnable = new StopLoadingTask(this);

    public WebViewFragment() {
        // Intentionally left blank.
    }

    @Override
    protected String getAnalyticsName() {
        // The analytics name is the page being shown, so it is null until onQueryChanged() sets
        // pendingUrl.
        return pendingUrl;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ans = inflater.inflate(LayoutResources.webview, container, false);

        retryButton = (Button) ans.findViewById(IdResources.webview_try_again);
        retryButton.setOnClickListener(new RetryClickListener(this));

        loadingView = ans.findViewById(IdResources.webview_loading);
        errorView = ans.findViewById(IdResources.webview_error);

        webView = (WebView) ans.findViewById(IdResources.webview_webview);

        WebSettings settings = webView.getSettings();

        // Multiple windows are enabled so popups reach CreateWindowChromeClient.onCreateWindow(),
        // which opens the queued URL instead.
        settings.setSupportMultipleWindows(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);

        webView.setWebChromeClient(new CreateWindowChromeClient(this));
        webView.setOnTouchListener(new TouchFocusListener(this));
        webView.setWebViewClient(new WebPageClient(this));

        // WebPageClient shows or hides the error view when a page finishes loading.

        return ans;
    }

    @Override
    protected void onReady() {
        reload();
        ServiceHub.store.addListener(stateListener);
    }

    public void reload() {
        if (getActivity() == null) {
            // Probably detached.
            return;
        }

        loadingView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);

        // Removing before posting keeps at most one StopLoadingTask queued, however often reload()
        // is called.
        handler.removeCallbacks(stopRunnable);
        handler.post(stopRunnable);
    }

    @Override
    public void onQueryChanged(String initialPath) {
        // For a portal prefix the page to load is the url query parameter, not the path itself.
        if ("prav://portal".equals(AppUtils.getUrlPrefix(initialPath))) {
            pendingUrl = AppUtils.getQueryParameter("url", initialPath);
            portalMode = true;
        } else {
            pendingUrl = initialPath;
            portalMode = false;
        }

        reload();
    }

    @Override
    public void onPause() {
        // Drop any pending reload
        ServiceContext.getInstance().getHandler().removeCallbacks(reloadRunnable);

        super.onPause();

        ServiceHub.store.removeListener(stateListener);

        handler.removeCallbacks(stopRunnable);
    }
}
