/*
 * Int state behind RateTracker's rateB, starting at Integer.MAX_VALUE; a notified observer gets it
 * through onSendRate, along with the network type the routing policy reports when the notification
 * runs.
 */
package com.galvilio.f.portalcheck;

import com.galvilio.policy.NetworkType2;
import com.galvilio.service.ServiceContext;
import com.galvilio.util.IntState;

class SendRateUpdater extends IntState {
    final RateTracker owner;

    SendRateUpdater(RateTracker owner, int sendRate) {
        super(owner, sendRate);
        this.owner = owner;
    }

    @Override
    protected void onValueChanged(Object observer, int value) {
        NetworkType2 id = ServiceContext.getInstance().getRoutingPolicy().getState();

        ((RateListener)observer).onSendRate(id, value);
    }
}
