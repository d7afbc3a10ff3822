package com.galvilio.conditions;

import com.galvilio.policy.NetworkType2;
import com.galvilio.f.portalcheck.StateListener;

/**
 * A listener that re-checks the Network Metered Condition whenever
 *  the network state changes.
 */
class NetworkMeteredListener extends StateListener {
    final NetworkMeteredCondition owner;

    /**
     * @param networkMeteredCondition An instance of our owner
     */
    NetworkMeteredListener(final NetworkMeteredCondition networkMeteredCondition) {
        super();
        owner = networkMeteredCondition;
    }

    /**
     * Re-checks whether a metered network is in use.
     */
    @Override
    public void onUpdated() {
        // Any store update triggers a full re-check of every enabled type.
        owner.checkMetered();
    }

    /**
     * Re-checks whether a metered network is in use.
     * @param type The type of network whose connected state has been set.  We don't care.
     * @param enabled Whether or not that network type has been connected.  We don't care.
     */
    @Override
    public void onConnectedChanged(NetworkType2 type, boolean enabled) {
        // The arguments are not used because checkMetered() reads all usable types itself.
        owner.checkMetered();
    }
}
