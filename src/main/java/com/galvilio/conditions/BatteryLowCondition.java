/*
 * Mirrors the roaming flag of ServiceHub.dataLimits. BatteryLowListener receives setRoaming
 * updates and passes the flag straight to setResult, and start() seeds it with isRoaming().
 */
package com.galvilio.conditions;

import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.policy.PolicyRule;
import com.galvilio.f.portalcheck.LimitListener;
import com.galvilio.service.ServiceHub;

public class BatteryLowCondition extends Condition
{
    /**
     * The listener is created once per instance, so the same object is added in start and removed
     * in stop.
     */
    private LimitListener listener = new BatteryLowListener(this);

    @SuppressWarnings("unused")
    public BatteryLowCondition()
    {
        super(null, false);
    }

    /**
     * The JSON holds no parameters for this type and is ignored.
     */
    public BatteryLowCondition(final PolicyRule rule, final JsonObject json,
            final boolean negate)
    {
        super(rule, negate);
    }

    @Override
    public Condition create(final PolicyRule rule, final JsonObject json,
            final boolean negate)
    {
        return new BatteryLowCondition(rule, json, negate);
    }

    @Override
    public void start()
    {
        ServiceHub.dataLimits.addListener(listener);
        // Seeding right after registration sets a result before any roaming change arrives.
        listener.setRoaming(ServiceHub.dataLimits.isRoaming());
    }

    @Override
    public void stop()
    {
        ServiceHub.dataLimits.removeListener(listener);
    }

    @Override
    public String getType()
    {
        return "batteryLow";
    }

    @Override
    protected JsonObject getValue()
    {
        // Returning null makes Condition.toJson leave out the "value" key.
        return null;
    }
}
