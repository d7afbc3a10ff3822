/*
 * Int state behind RateTracker's rateE, starting at the value passed in; a notified observer
 * receives it through onReceiveRate.
 */
package com.galvilio.f.portalcheck;

import com.galvilio.util.IntState;

class ReceiveRateListenerUpdater extends IntState {
    final RateTracker owner;

    ReceiveRateListenerUpdater(RateTracker owner, int mobileSignal) {
        super(owner, mobileSignal);
        this.owner = owner;
    }

    @Override
    public void onValueChanged(Object observer, int value) {
        ((RateListener)observer).onReceiveRate(value);
    }
}
