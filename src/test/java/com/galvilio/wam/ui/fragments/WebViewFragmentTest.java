/*
 * Opens a page by a plain http URL and checks that its WebView loads that URL. An error followed
 * by a finished load must show the retry button. Retrying must hide the error view and show the
 * loading view until a finish with no error reveals the WebView.
 */
package com.galvilio.wam.ui.fragments;

import android.view.View;
import android.webkit.WebView;

import com.galvilio.wam.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebViewFragmentTest extends PageTestBase
{
    @Test
    public void pageLoadsTheUrlItWasGivenAndShowsRetryOnError() throws Exception
    {
        String url = "http://127.0.0.1:8080/welcome";
        WebViewFragment page = open(url);
        WebView web = (WebView) page.getView().findViewById(R.id.webview_webview);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        // Each call uses a new WebPageClient, so the test expects the page itself, not the client,
        // to remember the error between the two calls.
        new WebPageClient(page).onReceivedError(web, -2, "unreachable", url);
        new WebPageClient(page).onPageFinished(web, url);
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.webview_try_again).getVisibility());

        // After the retry, the finish reported below must count as clean, hiding the loading view
        // and showing the WebView.
        page.getView().findViewById(R.id.webview_try_again).performClick();
        idle();
        assertEquals(View.GONE, page.getView().findViewById(R.id.webview_error).getVisibility());

        // The reload shows the loading view until the page finishes without an error.
        View loading = page.getView().findViewById(R.id.webview_loading);
        assertEquals(View.VISIBLE, loading.getVisibility());
        new WebPageClient(page).onPageFinished(web, url);
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(View.VISIBLE, web.getVisibility());
    }
}
