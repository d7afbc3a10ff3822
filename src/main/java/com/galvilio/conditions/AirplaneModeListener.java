package com.galvilio.conditions;

import com.galvilio.f.portalcheck.StateListener;
import com.galvilio.service.ServiceHub;

/**
 * A listener that reports airplane mode changes to the Airplane Mode Condition.
 */
class AirplaneModeListener extends StateListener {
    final AirplaneModeCondition owner;

    /**
     * @param airplaneModeCondition An instance of our owner
     */
    AirplaneModeListener(final AirplaneModeCondition airplaneModeCondition) {
        super();
        owner = airplaneModeCondition;
    }

    /**
     * Delivers changes to the airplane mode boolean
     * @param airplaneMode The new state of airplaneMode
     */
    @Override
    public void onAvailableChanged(final boolean airplaneMode) {
        // Internet availability comes through this callback too, so the store's airplane mode
        // state is read; true makes the condition true.
        owner.setResult(ServiceHub.store.isAirplaneMode());
    }
}
