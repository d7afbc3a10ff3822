/*
 * Copies each setRoaming flag from dataLimits into the owning condition's result, true while
 * roaming.
 */
package com.galvilio.conditions;

import com.galvilio.f.portalcheck.LimitListener;

class BatteryLowListener extends LimitListener
{
    final BatteryLowCondition condition;

    BatteryLowListener(BatteryLowCondition condition)
    {
        this.condition = condition;
    }

    @Override
    public void setRoaming(boolean on)
    {
        condition.setResult(on);
    }
}
