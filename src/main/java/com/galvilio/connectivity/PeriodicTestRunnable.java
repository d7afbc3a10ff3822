/*
 * Self-rescheduling tick for SpeedTester: while started, it asks for a Wi-Fi measurement through
 * onStateChanged and posts itself again after the check interval.
 */
package com.galvilio.connectivity;

import com.galvilio.policy.NetworkType2;
import com.galvilio.service.ServiceHub;

class PeriodicTestRunnable implements Runnable {
    final SpeedTester owner;

    PeriodicTestRunnable(SpeedTester owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.started) {
            // The interval is multiplied by 1000L, so 60 gives 60000. Once started is false
            // nothing is reposted and the chain ends.
            long delay = owner.config.getCheckInterval() * 1000L;
            owner.onStateChanged(NetworkType2.WIFI);
            ServiceHub.handler.postDelayed(owner.periodicTask, delay, true);
        }
    }
}
