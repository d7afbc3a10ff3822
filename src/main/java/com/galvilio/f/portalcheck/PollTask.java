/*
 * Runs one accumulate pass for the UsageTracker, then, only while the tracker is running and
 * polling, reposts itself after the seconds TimeUtils reports until the next interval; a wait of
 * zero or less ends the chain.
 */
package com.galvilio.f.portalcheck;

import com.galvilio.service.ServiceHub;
import com.galvilio.util.TimeUtils;

/**
 * Tallies usage time and reschedules itself while polling is active
 */
class PollTask implements Runnable {
    final UsageTracker tracker;

    PollTask(UsageTracker usageTracker) {
        this.tracker = usageTracker;
    }

    @Override
    public void run() {
        tracker.accumulate();
        if (tracker.running && tracker.polling) {
            long wait;

            synchronized (this) {
                wait = TimeUtils.secondsUntilInterval(tracker.interval);
            }
            if (wait > 0) {
                ServiceHub.handler.postDelayed(tracker.pollTask, wait * 1000, true);
            }
        }
    }
}
