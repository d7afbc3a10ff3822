/*
 * Routes WiFi connection changes from the state store to WifiNetworkCondition: a connect runs the
 * poller and a disconnect runs a single network check.
 */
package com.galvilio.conditions;

import com.galvilio.policy.NetworkType2;
import com.galvilio.f.portalcheck.StateListener;

class WifiConnectionListener extends StateListener
{
    final WifiNetworkCondition condition;

    WifiConnectionListener(WifiNetworkCondition condition)
    {
        this.condition = condition;
    }

    @Override
    public void onConnectedChanged(final NetworkType2 type,
            final boolean enabled)
    {
        // Only WiFi connection changes are handled.
        if (type == NetworkType2.WIFI)
        {
            if (enabled)
            {
                // Running the poller checks the BSSID and, while the connection is active,
                // schedules the next 15-minute poll.
                condition.poller.run();
            }
            else
            {
                // A single check without rescheduling, which sets false when the connection state
                // is not active.
                condition.checkNetwork();
            }
        }
    }
}
