/*
 * Scans candidate Wi-Fi networks and sets the owner's result true at the first partner id found in
 * the owner's set; otherwise it sets false.
 */
package com.galvilio.conditions;

import com.galvilio.connectivity.WifiListener;
import com.galvilio.policy.WifiNetwork;
import java.util.List;

class PartnerListener extends WifiListener {
    final PartnerHotspotRule owner;

    PartnerListener(PartnerHotspotRule owner) {
        this.owner = owner;
    }

    public void onCandidates(List<WifiNetwork> networks) {
        for (WifiNetwork network : networks) {
            for (String id : network.partners) {
                if (owner.partners.contains(id)) {
                    owner.setResult(true);
                    return;
                }
            }
        }

        // Also reached for an empty candidate list, which gives false.
        owner.setResult(false);
    }
}
