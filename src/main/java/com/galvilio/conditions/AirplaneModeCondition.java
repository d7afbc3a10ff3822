package com.galvilio.conditions;

import com.galvilio.policy.PolicyRule;
import com.galvilio.f.portalcheck.StateListener;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.service.ServiceHub;

/**
 * The Airplane Mode condition is true when airplane
 *  mode has been enabled.
 */
public class AirplaneModeCondition extends Condition {
    /** The listener we use to monitor if this node should be active */
    private final StateListener listener = new AirplaneModeListener(this);

    /**
     * Creates a condition without an owner.
     */
    public AirplaneModeCondition() {
        super(null, false);
    }

    /**
     * Initialize a condition
     * @param owner policy that will own this condition
     * @param negated True if the output of this condition should be inverted
     */
    public AirplaneModeCondition(final PolicyRule owner, final boolean negated) {
        // Takes no JSON, since this condition has no options.
        super(owner, negated);
    }

    /**
     * Factory method; creates a new instance of this class and returns it to the caller
     *
     * @param owner policy that will own the condition
     * @param data The {@link #getValue()} for this condition; not used.
     * @return The new condition
     */
    @Override
    public Condition create(final PolicyRule owner, final JsonObject data, final boolean negated) {
        // data is not used.
        return new AirplaneModeCondition(owner, negated);
    }

    /**
     * Add a listener to our airplane mode state listener
     */
    @Override
    public void start() {
        // Registered first, then fed the current state, so the result is set without waiting for a
        // change.
        ServiceHub.store.addListener(listener);
        // onAvailableChanged() carries the airplane mode flag here, not availability.
        listener.onAvailableChanged(ServiceHub.store.isAirplaneMode());
    }

    /**
     * Remove the listener we added during start
     */
    @Override
    public void stop() {
        // Undoes start(); the same listener object must be removed.
        ServiceHub.store.removeListener(listener);
    }

    /**
     * @return "inAirplaneMode"
     */
    @Override
    public String getType() {
        return "inAirplaneMode";
    }

    /**
     * @return the "value" for this Condition, which in this case there isn't one.
     */
    @Override
    protected JsonObject getValue() {
        return null;
    }
}
