/*
 * Handles a page's request for a new window by opening the next URL that WebPageClient queued in
 * the activity's tab manager, then emptying that queue.
 */
package com.galvilio.wam.ui.fragments;

import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.galvilio.wam.AppUtils;
import com.galvilio.wam.ui.AceUI;

class CreateWindowChromeClient extends WebChromeClient {
    final WebViewFragment owner;

    CreateWindowChromeClient(WebViewFragment parent) {
        owner = parent;
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // on popup, open the next pending URL
        final AceUI activity = (AceUI) owner.getActivity();

        if (!activity.getTabManager().getPendingUrls().isEmpty()) {
            AppUtils.openUrl((AceUI) owner.getActivity(), activity.getTabManager().getNextUrl());
            activity.getTabManager().clearPending();
        }

        // Returning false tells WebView that no window was created, so resultMsg is not used.
        return false;
    }
}
