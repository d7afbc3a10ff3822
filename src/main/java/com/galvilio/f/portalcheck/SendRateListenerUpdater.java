/*
 * Int state behind RateTracker's rateD; a notified observer receives the value through onWifiRssi.
 */
package com.galvilio.f.portalcheck;

import com.galvilio.util.IntState;

class SendRateListenerUpdater extends IntState {
    final RateTracker owner;

    SendRateListenerUpdater(RateTracker owner, int wifiRssi) {
        super(owner, wifiRssi);
        this.owner = owner;
    }

    @Override
    public void onValueChanged(Object observer, int value) {
        ((RateListener)observer).onWifiRssi(value);
    }
}
