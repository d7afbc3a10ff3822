/*
 * Int state behind RateTracker's rateA; a notified observer receives it through onMobileSignal,
 * together with the network type the routing policy reports at that moment.
 */
package com.galvilio.f.portalcheck;

import com.galvilio.policy.NetworkType2;
import com.galvilio.service.ServiceContext;
import com.galvilio.util.IntState;

class ReceiveRateUpdater extends IntState {
    final RateTracker owner;

    ReceiveRateUpdater(RateTracker owner, int receiveRate) {
        super(owner, receiveRate);
        this.owner = owner;
    }

    @Override
    public void onValueChanged(Object observer, int value) {
        // SignalStrengthAdapter turns this call into a MOBILE_SIG_STR quality update.
        NetworkType2 id = ServiceContext.getInstance().getRoutingPolicy().getState();

        ((RateListener)observer).onMobileSignal(id, value);
    }
}
