/*
 * Shows a web page in a WebView with a close button, an address line and a loading indicator. The
 * page comes from the launching intent's url extra, or from a default string resource when that
 * extra is absent or empty. Loading events go to the client from createWebViewClient, and back
 * navigates WebView history before finishing.
 */
package com.galvilio.wam.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galvilio.wam.resources.IdResources;
import com.galvilio.wam.resources.LayoutResources;
import com.galvilio.wam.resources.StringResources;

public class PortalActivity extends Activity
{
    protected String url = null;
    protected Intent intent = null;
    protected WebView webView = null;
    protected TextView urlView = null;
    protected ProgressBar loadingBar = null;

    /**
     * Replaces every __TIMESTAMP__ marker with the current time in milliseconds. For example,
     * t=__TIMESTAMP__ at 12345 ms becomes t=12345, and null stays null.
     */
    private String addTimestamp (String url)
    {
        if (url == null)
        {
            return null;
        }

        return url.replace("__TIMESTAMP__",
                Long.toString(System.currentTimeMillis()));
    }

    /**
     * Calls super.onCreate itself, so it stands in for the whole creation step and must run before
     * any view field is used.
     */
    @SuppressLint("SetJavaScriptEnabled")
    protected void initialize (Bundle savedInstanceState, boolean isRecreated)
    {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.portal);
        intent = getIntent();
        url = intent.getStringExtra("url");

        if (url == null || url.length() < 1)
        {
            url = getResources().getString(StringResources.portal_handling_default_init_url);
        }

        url = addTimestamp(url);

        Button closeButton = (Button) findViewById(IdResources.portal_ui_button_close);

        PortalCloseClickListener closeListener = new PortalCloseClickListener(this);
        closeButton.setOnClickListener(closeListener);

        urlView = (TextView) findViewById(IdResources.portal_ui_url);
        urlView.setSingleLine(true);
        urlView.setHorizontallyScrolling(true);
        urlView.setText(url);
        loadingBar = (ProgressBar) findViewById(IdResources.portal_ui_loading_widget);

        webView = (WebView) findViewById(IdResources.portal_ui_webview);

        WebSettings webSettings = webView.getSettings();
        // JavaScript is enabled and the cache is bypassed, so each load goes to the network.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.setWebViewClient(createWebViewClient());

        loadingBar.setVisibility(View.VISIBLE);
        webView.loadUrl(url);
    }

    /**
     * Subclasses can override this to supply another client. The default client gets this activity
     * so it can reach the loading bar and address line.
     */
    protected WebViewClient createWebViewClient ()
    {
        return new PortalWebViewClient(this);
    }

    @Override
    protected void onCreate (Bundle savedInstanceState)
    {
        initialize(savedInstanceState, true);
    }

    @Override
    public void onBackPressed()
    {
        // Back steps through the WebView history first, and finishes only when there is no WebView
        // or no history.
        if (webView == null || !webView.canGoBack())
        {
            finish();
        }
        else
        {
            webView.goBack();
        }
    }
}
