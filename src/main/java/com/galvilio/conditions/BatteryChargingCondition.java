package com.galvilio.conditions;

import com.galvilio.policy.PolicyRule;
import com.galvilio.f.portalcheck.LimitListener;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.service.ServiceHub;

/**
 * A condition that is fulfilled when the device
 * is currently in the "charging" state.
 */
public class BatteryChargingCondition extends Condition {
    /** The listener we use to monitor if this node should be active */
    private LimitListener listener = new BooleanRuleListener(this);

    /**
     * Creates a condition without an owner.
     */
    public BatteryChargingCondition() {
        // Has no owner and is not negated; create() produces configured instances.
        super(null, false);
    }

    /**
     * Initialize a condition based on a JSON object
     * @param owner policy that will own this condition
     * @param val JSON object describing this condition's configuration options
     * @param negated True if the output of this condition should be inverted
     */
    public BatteryChargingCondition(final PolicyRule owner, final JsonObject val, final boolean negated) {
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
        return new BatteryChargingCondition(owner, data, negated);
    }

    /**
     * Registers our listener and reports the current charging state to it
     */
    @Override
    public void start() {
        // Registered first, then fed the current state, so the result is set without waiting for a
        // change.
        ServiceHub.dataLimits.addListener(listener);
        // setBackground() is the call used here to carry the charging flag.
        listener.setBackground(ServiceHub.dataLimits.isBackground());
    }

    /**
     * Remove the listener we added during start
     */
    @Override
    public void stop() {
        // Undoes start(); the same listener object must be removed.
        ServiceHub.dataLimits.removeListener(listener);
    }

    /**
     * A string identifying this class.
     *
     * @return "batteryCharging"
     */
    @Override
    public String getType() {
        return "batteryCharging";
    }

    /**
     * The value for this condition. Right now,
     * this condition does not have any value.
     *
     * @return null
     */
    @Override
    protected JsonObject getValue() {
        // Nothing to store, since this condition has no options.
        return null;
    }
}
