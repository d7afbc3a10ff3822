package com.galvilio.wam.ui.fragments;

/**
 * Posted by LoadStateListener; removed in WebViewFragment.onPause() to drop a pending reload.
 */
class ReloadRunnable implements Runnable {
    final WebViewFragment owner;

    ReloadRunnable(WebViewFragment parent) {
        owner = parent;
    }

    @Override
    public void run() {
        owner.reload();
    }
}
