/*
 * Posted on the WebViewFragment's own handler by reload(): stops the current load, clears the
 * error flag WebPageClient sets, and loads pendingUrl when one is set.
 */
package com.galvilio.wam.ui.fragments;

import com.galvilio.service.ServiceHub;

class StopLoadingTask implements Runnable {
    final WebViewFragment owner;

    StopLoadingTask(WebViewFragment parent) {
        owner = parent;
    }

    @Override
    public void run() {
        owner.webView.stopLoading();
        owner.loading = false;

        if (!ServiceHub.store.isAvailable()) {
            // Let the next connectivity change trigger a reload
            synchronized (owner) {
                owner.loadRequested = false;
            }
        }

        // With a null pendingUrl nothing is loaded and the view stays stopped.
        if (owner.pendingUrl != null) {
            owner.webView.loadUrl(owner.pendingUrl);
        }
    }
}
