/*
 * A ScheduledTask run by the given ServiceWorker that clears the WiFi-disabled condition's result
 * to false when it fires.
 */
package com.galvilio.conditions;

import com.galvilio.util.ScheduledTask;
import com.galvilio.util.ServiceWorker;

class DisableTimer extends ScheduledTask
{
    final WifiNetworkDisabledCondition condition;

    DisableTimer(WifiNetworkDisabledCondition condition, ServiceWorker owner)
    {
        super(owner);
        this.condition = condition;
    }

    @Override
    public void run()
    {
        condition.setResult(false);
    }
}
