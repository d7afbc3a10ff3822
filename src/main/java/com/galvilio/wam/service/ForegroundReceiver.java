/*
 * Receives the broadcast that InterstitialManager.showPendingInterstitial sends when it does not
 * deliver directly, and passes the interstitial id to the listener registered for the named
 * provider.
 */
package com.galvilio.wam.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ForegroundReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action is ignored; the check assumes the intent carries an action.
        if (!intent.getAction().equals("com.galvilio.wam.ads.FOREGROUND_ACTION")) {
            return;
        }

        // Each lookup below ends quietly on a missing service, tracker, listener or id, so a stale
        // or partial broadcast does nothing.
        if (AceService.getInstance() == null) {
            return;
        }

        InterstitialManager eventTracker = AceService.getInstance().getEventTracker();
        if (eventTracker == null) {
            return;
        }

        String providerName = intent.getStringExtra("com.galvilio.wam.ads.PROVIDER_EXTRA");

        InterstitialListener listener = eventTracker.interstitialsByProvider.get(providerName);
        if (listener == null) {
            return;
        }

        String interstitialId = intent.getStringExtra("com.galvilio.wam.ads.INTERSTITIAL_ID_EXTRA");
        if (interstitialId == null) {
            return;
        }

        listener.onInterstitialReady(interstitialId);
    }
}
