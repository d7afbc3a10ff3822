/*
 * Usage listener that InterstitialManager registers on ServiceHub.wifiState. Every callback runs
 * the same check. It first calls refreshTimer.dispatchIfScheduled. Then, when the current provider
 * has a registered listener, the interstitial id is non-empty and the timeout is non-negative, it
 * resets lastShownTime and schedules ShowTimerTask to run at once.
 */
package com.galvilio.wam.service;

import com.galvilio.policy.AdProvider;
import com.galvilio.f.portalcheck.UsageListener;
import com.galvilio.service.ServiceHub;
import com.galvilio.util.IntValue;

class SessionListener extends UsageListener
{
    final InterstitialManager owner;

    SessionListener(InterstitialManager owner) {
        super();
        this.owner = owner;
    }

    private void checkAndRefresh() {
        owner.refreshTimer.dispatchIfScheduled();

        AdProvider provider = ServiceHub.wifiState.getAvailable().getValue();
        String providerName = provider.toString();

        InterstitialListener listener = owner.interstitialsByProvider.get(providerName);
        if (listener == null) {
            return;
        }

        String interstitialId = ServiceHub.wifiState.getName().getValue();
        // Unlike showPendingInterstitial, an empty id is rejected here as well as a null one.
        if (interstitialId == null || interstitialId.length() < 1) {
            return;
        }

        IntValue timeoutVal = ServiceHub.wifiState.getConfig().getValue();
        if (timeoutVal == null || timeoutVal.getValue() < 0) {
            return;
        }

        // Setting lastShownTime to 0 makes the next ShowTimerTask run treat any timeout as already
        // elapsed, since now is always at least 0 plus the timeout in ms, so the interstitial
        // shows straight away.
        owner.lastShownTime = 0;
        owner.refreshTimer.scheduleAfter(0, false);
    }

    @Override
    public void onCount(int seconds) {
        checkAndRefresh();
    }

    @Override
    public void onUsage(AdProvider provider) {
        checkAndRefresh();
    }

    @Override
    public void onName(String name) {
        checkAndRefresh();
    }

    @Override
    public void onEnabled(boolean enabled) {
        checkAndRefresh();
    }
}
