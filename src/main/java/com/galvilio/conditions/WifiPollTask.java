package com.galvilio.conditions;

import com.galvilio.service.ServiceContext;
import com.galvilio.service.ServiceHub;

/**
 * Re-checks the BSSID while WiFi is connected and posts itself again after 15 * 60 * 1000 = 900000
 * ms.
 */
class WifiPollTask implements Runnable
{
    final WifiNetworkCondition condition;

    WifiPollTask(WifiNetworkCondition condition)
    {
        this.condition = condition;
    }

    @Override
    public void run()
    {
        // Drops a pending poll, so each run leaves at most one poll scheduled and a posted run
        // posts the next one.
        ServiceHub.handler.postToLane(condition.poller, true);
        condition.scheduled = false;

        if (!ServiceContext.getInstance().getConnectionState().isActive())
        {
            // Does not post again while disconnected. Clearing the flag lets a later run schedule
            // again.
            condition.scheduled = false;
        }
        else
        {
            condition.checkNetwork();

            if (!condition.scheduled)
            {
                condition.scheduled = true;

                ServiceHub.handler.postDelayed(condition.poller, 15 * 60 * 1000, true);
            }
        }
    }
}
