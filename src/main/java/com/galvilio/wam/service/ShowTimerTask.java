/*
 * Scheduled task behind InterstitialManager.refreshTimer. It reads the timeout in seconds from the
 * wifi state's config. With timeout 0 it shows the pending interstitial on every run without
 * rescheduling. Otherwise it shows it once the timeout has passed since lastShownTime and always
 * reschedules itself.
 */
package com.galvilio.wam.service;

import com.galvilio.service.ServiceHub;
import com.galvilio.util.IntValue;
import com.galvilio.util.ScheduledTask;
import com.galvilio.util.ServiceWorker;

class ShowTimerTask extends ScheduledTask
{
    final InterstitialManager owner;

    ShowTimerTask(InterstitialManager owner, ServiceWorker worker) {
        super(worker);
        this.owner = owner;
    }

    @Override
    public void run() {
        IntValue timeoutVal = ServiceHub.wifiState.getConfig().getValue();
        // A missing or negative timeout stops the cycle: the task returns without rescheduling.
        if (timeoutVal == null || timeoutVal.getValue() < 0) {
            return;
        }

        long currentTime;

        if (timeoutVal.getValue() == 0) {
            owner.showPendingInterstitial();
        } else {
            currentTime = System.currentTimeMillis();
            if (currentTime >= owner.lastShownTime + (timeoutVal.getValue() * 1000)) {
                owner.showPendingInterstitial();
            }

            // Example: timeout 30, lastShownTime 1000 ms, now 20000 ms gives 31000 > 20000, so
            // nothing shows and the next run comes after 11000 ms. If showing set lastShownTime to
            // about now, the delay is about the full 30000 ms.
            long delayTime = owner.lastShownTime + (timeoutVal.getValue() * 1000) - currentTime;
            owner.refreshTimer.scheduleAfter(delayTime, false);
        }
    }
}
