/*
 * Re-evaluates the owning HomeProviderRule on each routing-policy availability change. The result
 * becomes true only when the policy's upper-bound network id is in the rule's network list.
 */
package com.galvilio.conditions;

import com.galvilio.connectivity.Availability;
import com.galvilio.connectivity.PortalBase;
import com.galvilio.connectivity.PortalListener;
import com.galvilio.policy.MobileNetworkId;
import com.galvilio.service.ServiceContext;

class HomeProviderListener extends PortalListener {
    final HomeProviderRule owner;

    HomeProviderListener(HomeProviderRule owner) {
        this.owner = owner;
    }

    public void onAvailabilityChanged(Availability availability) {
        // An UNKNOWN availability leaves the previous result as it was.
        if (availability != Availability.UNKNOWN) {
            PortalBase portal = ServiceContext.getInstance().getRoutingPolicy();

            assert portal != null;

            MobileNetworkId current = portal.getUpperBound();

            // With no current network id, the rule is false.
            if (current == null) {
                owner.setResult(false);
            }

            else if (owner.networks.contains(current)) {
                owner.setResult(true);
            }

            else {
                owner.setResult(false);
            }
        }
    }
}
