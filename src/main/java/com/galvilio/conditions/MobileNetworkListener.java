package com.galvilio.conditions;

import com.galvilio.connectivity.PortalBase;
import com.galvilio.connectivity.PortalListener;
import com.galvilio.policy.MobileNetworkId;
import com.galvilio.service.ServiceContext;

/**
 * A listener that checks the current mobile network and reports
 *  the result to the Mobile Network Condition.
 */
class MobileNetworkListener extends PortalListener {
    final MobileNetworkCondition owner;

    /**
     * @param mobileNetworkCondition An instance of our owner
     */
    MobileNetworkListener(final MobileNetworkCondition mobileNetworkCondition) {
        super();
        owner = mobileNetworkCondition;
    }

    /**
     * Checks whether the current mobile network is one of the condition's networks
     * @param name The new name
     */
    @Override
    public void onNameChanged(final String name) {
        // The name argument is not used. The match uses the portal's getLowerBound() id instead.
        final PortalBase portal = ServiceContext.getInstance().getRoutingPolicy();
        assert portal != null;
        MobileNetworkId id = portal.getLowerBound();
        // With no id the condition is false.
        if (id == null) {
            owner.setResult(false);
        }
        else if (owner.networks.contains(id)) {
            owner.setResult(true);
        }
        else {
            owner.setResult(false);
        }
    }

}
