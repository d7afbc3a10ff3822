/*
 * Turns each reported status into a satisfied result that lasts for the condition's disabledFor
 * period, by setting true and scheduling the condition's DisableTimer.
 */
package com.galvilio.conditions;

import com.galvilio.connectivity.WifiListener;

class WifiNetworkDisabledListener extends WifiListener
{
    final WifiNetworkDisabledCondition condition;

    WifiNetworkDisabledListener(final WifiNetworkDisabledCondition condition)
    {
        this.condition = condition;
    }

    @Override
    public void onStatus(final String name)
    {
        // The network name is ignored, so any status event sets true.
        condition.setResult(true);
        // For example, a disabledFor of 30 gives a delay of 30,000 ms before DisableTimer sets
        // false.
        condition.disableTimer.scheduleAfter(condition.disabledFor * 1000, true);
    }
}
