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
        // Missing limits force false for any network type, before the type filter below.
        if (null == ServiceHub.tracker.getWarningLimit() ||
            null == ServiceHub.tracker.getWarningLimit().getLimit() ||
            null == ServiceHub.tracker.getCriticalLimit() ||
            null == ServiceHub.tracker.getCriticalLimit().getLimit())
        {
            condition.setResult(false);
            return;
        }

        int warning = ServiceHub.tracker.getWarningLimit().getLimit().getValue();
        int reserve = ServiceHub.tracker.getCriticalLimit().getLimit().getValue();

        // Updates for other network types leave the previous result unchanged.
        if (networkType != NetworkType2.FOUR_G && networkType != NetworkType2.LTE)
        {
            return;
        }

        TrafficCounter total = new TrafficCounter(0, 0);
        // Only the first FOUR_G or LTE network is counted.
        for (NetworkInfo2 net : ServiceHub.tracker.getNetworks())
        {
            if (NetworkType2.FOUR_G == net.type || NetworkType2.LTE == net.type)
            {
                total.addFrom(ServiceHub.tracker.getUsage(net));
                break;
            }
        }

        // Bytes are truncated to whole MB before comparing. For example, warning 1000 and reserve
        // 200 make this true from 800 MB.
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
