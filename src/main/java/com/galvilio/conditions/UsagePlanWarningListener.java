/*
 * On each usage update, compares the usage of the first selected FOUR_G or LTE network, in
 * megabytes, with the mobile plan value minus the roaming plan value. Missing plans force false,
 * and updates for other network types leave the result unchanged.
 */
package com.galvilio.conditions;

import com.galvilio.policy.NetworkInfo2;
import com.galvilio.policy.NetworkType2;
import com.galvilio.policy.TrafficCounter;
import com.galvilio.f.portalcheck.UsageUpdateListener;
import com.galvilio.service.ServiceHub;

class UsagePlanWarningListener extends UsageUpdateListener
{
    final UsagePlanWarningCondition condition;

    UsagePlanWarningListener(UsagePlanWarningCondition condition)
    {
        this.condition = condition;
    }

    @Override
    public void onUsage(final NetworkType2 networkType, final TrafficCounter newValue)
    {
        // The plan check comes before the type filter, so a missing plan or value sets false even
        // on updates for other network types.
        if (null == ServiceHub.tracker.getMobilePlan() ||
            null == ServiceHub.tracker.getMobilePlan().getValue() ||
            null == ServiceHub.tracker.getRoamingPlan() ||
            null == ServiceHub.tracker.getRoamingPlan().getValue())
        {
            condition.setResult(false);
            return;
        }

        int warning = ServiceHub.tracker.getMobilePlan().getValue().getValue();
        int reserve = ServiceHub.tracker.getRoamingPlan().getValue().getValue();

        // Other network types return without touching the cached result.
        if (networkType != NetworkType2.FOUR_G && networkType != NetworkType2.LTE)
        {
            return;
        }

        TrafficCounter total = new TrafficCounter(0, 0);
        // The break means only the first selected network of type FOUR_G or LTE is counted.
        for (NetworkInfo2 net : ServiceHub.tracker.getSelectedNetworks())
        {
            if (NetworkType2.FOUR_G == net.type || NetworkType2.LTE == net.type)
            {
                total.addFrom(ServiceHub.tracker.getUsage(net));
                break;
            }
        }

        // Megabytes here are units of 1024 times 1024 bytes. For example, 1000 minus 100 gives
        // 900, and 943,718,400 bytes is exactly 900, so the result is true.
        if (total.getTotalBytes() / 1024 / 1024 >= (warning - reserve))
        {
            condition.setResult(true);
        }
        else
        {
            condition.setResult(false);
        }
    }
}
