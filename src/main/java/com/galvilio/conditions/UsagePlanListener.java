/*
 * Decides whether any configured usage limit of the UsageRule owner has been reached for the
 * network type named in each usage update. For each matching NetworkUsage, it adds up tracker
 * usage either for the first selected network of that type or for every named network. A total of
 * at least the limit sets true and stops. Otherwise the result is false, so it reflects only
 * usages of the reported type.
 */
package com.galvilio.conditions;

import java.util.List;

import com.galvilio.policy.NetworkInfo2;
import com.galvilio.policy.NetworkType2;
import com.galvilio.policy.NetworkUsage;
import com.galvilio.policy.TrafficCounter;
import com.galvilio.f.portalcheck.UsageUpdateListener;
import com.galvilio.service.ServiceHub;

class UsagePlanListener extends UsageUpdateListener
{
    final UsageRule owner;

    UsagePlanListener(UsageRule owner)
    {
        this.owner = owner;
    }

    @Override
    public void onUsage(final NetworkType2 networkType, final TrafficCounter newValue)
    {
        // The newValue argument is ignored, and totals are always read from ServiceHub.tracker.
        for (int i = 0; i < owner.usages.size(); i++)
        {
            NetworkUsage usage = owner.usages.get(i);

            NetworkType2 rType = usage.getNetworkType();
            List<String> names = usage.getNetworkNames();

            if (networkType == usage.getNetworkType())
            {
                // A fresh counter for each usage keeps totals from different usage entries
                // separate.
                TrafficCounter total = new TrafficCounter(0, 0);

                if (names.size() == 0)
                {
                    /*
                     * Without names, the usage of the first network of this type is taken.
                     * This is not meant for WiFi networks.
                     */
                    assert (rType != NetworkType2.WIFI);

                    for (NetworkInfo2 net : ServiceHub.tracker.getSelectedNetworks())
                    {
                        if (net.type == rType)
                        {
                            /* Only the first matching network is counted */
                            total = ServiceHub.tracker.getUsage(net);
                            break;
                        }
                    }
                }
                else
                {
                    for (String name : names)
                    {
                        // Each name is turned into a NetworkInfo2 with that name, the usage's type
                        // and null for the other two fields, so only the name and type take part
                        // in the lookup.
                        total.addFrom(ServiceHub.tracker.getUsage(new NetworkInfo2(name, usage.getNetworkType(), null, null)));
                    }
                }

                // For example, 2,097,152 bytes is 2048 KB, which meets a 2000 KB limit, so the
                // first such usage ends the scan with true.
                if (total.getTotalBytes() / 1024 >= usage.getUsageKB())
                {
                    owner.setResult(true);
                    return;
                }
            }
        }

        // Also reached when no usage matches the reported type, which replaces an earlier true
        // with false.
        owner.setResult(false);
    }
}
