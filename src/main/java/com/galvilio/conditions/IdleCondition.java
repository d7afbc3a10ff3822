package com.galvilio.conditions;

import com.galvilio.policy.PolicyRule;
import com.galvilio.f.portalcheck.ActiveListener;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.service.ServiceHub;

/**
 * A condition that follows the idle state reported by the probe manager.
 */
public class IdleCondition extends Condition {
    /** The listener we use to monitor if this node should be active */
    private final ActiveListener listener = new IdleListener(this);

    /**
     * Creates a condition without an owner.
     */
    public IdleCondition() {
        // Has no owner and is not negated; create() produces configured instances.
        super(null, false);
    }

    /**
     * Initialize a condition based on a JSON object
     * @param owner policy that will own this condition
     * @param val JSON object describing this condition's configuration options
     * @param negated True if the output of this condition should be inverted
     */
    public IdleCondition(final PolicyRule owner, final JsonObject val, final boolean negated) {
        // This condition reads no options from val.
        super(owner, negated);
    }

    /**
     * Factory method; creates a new instance of this class and returns it to the caller
     *
     * @param owner policy that will own the condition
     * @param data JSON object describing the condition
     * @return The new condition
     */
    @Override
    public Condition create(final PolicyRule owner, final JsonObject data, final boolean negated) {
        return new IdleCondition(owner, data, negated);
    }

    /**
     * Registers our listener and reports the current idle state to it
     */
    @Override
    public void start() {
        // Registered first, then fed the current state, so the result is set without waiting for a
        // change.
        ServiceHub.connectivityMonitor.addListener(listener);
        // The idle flag goes through onActiveChanged(), so true here means idle.
        listener.onActiveChanged(ServiceHub.connectivityMonitor.isActive());
    }

    /**
     * Remove the listener we added during start
     */
    @Override
    public void stop() {
        // Undoes start(); the same listener object must be removed.
        ServiceHub.connectivityMonitor.removeListener(listener);
    }

    /**
     * @return "idle"
     */
    @Override
    public String getType() {
        return "idle";
    }

    /**
     * @return The value for this condition. Right now,
     * this condition does not have any value.
     */
    @Override
    protected JsonObject getValue() {
        return null;
    }
}
