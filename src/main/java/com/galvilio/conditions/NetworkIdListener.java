package com.galvilio.conditions;

import com.galvilio.connectivity.PortalListener;
import com.galvilio.policy.NetworkType2;

/**
 * A listener that checks the mobile network name and reports
 *  the result to the Network ID Condition.
 */
class NetworkIdListener extends PortalListener {
    final NetworkIdCondition owner;

    /**
     * @param networkIdCondition An instance of our owner
     */
    NetworkIdListener(final NetworkIdCondition networkIdCondition) {
        super();
        owner = networkIdCondition;
    }

    /**
     * Sets the condition's result depending on whether the name is one of its network names.
     * @param name The new network name
     */
    @Override
    public void onNameChanged(final String name) {
        // start() registers this listener only for FOUR_G and LTE.
        assert owner.networkType != NetworkType2.WIFI;
        // A null name counts as no match.
        if (name == null) {
            owner.setResult(false);
        }
        else if (owner.networkNames.contains(name)) {
            owner.setResult(true);
        }
        else {
            owner.setResult(false);
        }
    }
}
