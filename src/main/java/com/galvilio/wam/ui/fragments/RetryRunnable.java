package com.galvilio.wam.ui.fragments;

/**
 * Shared by the retry timer and ServiceStateListener, so one removeCallbacks in onPause() cancels
 * either.
 */
class RetryRunnable implements Runnable {
    final SplashScreenFragment owner;

    RetryRunnable(SplashScreenFragment parent) {
        owner = parent;
    }

    @Override
    public void run() {
        owner.updateStatus();
    }
}
