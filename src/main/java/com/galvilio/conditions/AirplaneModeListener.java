package com.galvilio.conditions;

import com.galvilio.f.portalcheck.StateListener;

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
        // The parameter is the airplane mode state; true makes the condition true.
        owner.setResult(airplaneMode);
    }
}
