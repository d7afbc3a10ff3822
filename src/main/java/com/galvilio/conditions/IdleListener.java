package com.galvilio.conditions;

import com.galvilio.f.portalcheck.ActiveListener;

/**
 * A listener that reports changes of the idle state to the Idle Condition.
 */
class IdleListener extends ActiveListener {
    final IdleCondition owner;

    /**
     * @param idleCondition An instance of our owner
     */
    IdleListener(final IdleCondition idleCondition) {
        super();
        owner = idleCondition;
    }

    /**
     * Delivers changes to the active boolean up to our owner
     * @param active The new state of active
     */
    @Override
    public void onActiveChanged(final boolean active) {
        // Passed through unchanged. IdleCondition.start() delivers isIdle() here, so true means
        // idle.
        owner.setResult(active);
    }
}
