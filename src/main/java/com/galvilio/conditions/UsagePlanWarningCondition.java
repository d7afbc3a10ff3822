/*
 * Registers UsagePlanWarningListener with ServiceHub.tracker so usage updates set the result. No
 * value is seeded in start(), so the condition stays unsatisfied until the first usage update.
 */
package com.galvilio.conditions;

import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.policy.PolicyRule;
import com.galvilio.f.portalcheck.UsageUpdateListener;
import com.galvilio.service.ServiceHub;

public class UsagePlanWarningCondition extends Condition
{
    private final UsageUpdateListener listener = new UsagePlanWarningListener(this);

    @SuppressWarnings("unused")
    public UsagePlanWarningCondition()
    {
        super(null, false);
    }

    /**
     * The JSON holds no parameters for this type and is ignored.
     */
    public UsagePlanWarningCondition(final PolicyRule rule, final JsonObject json, final boolean negate)
    {
        super(rule, negate);
    }

    @Override
    public Condition create(final PolicyRule rule, final JsonObject json,
            final boolean negate)
    {
        return new UsagePlanWarningCondition(rule, json, negate);
    }

    @Override
    public void start()
    {
        // Without a seed call, isSatisfied returns false until the tracker reports usage.
        ServiceHub.tracker.addListener(listener);
    }

    @Override
    public void stop()
    {
        ServiceHub.tracker.removeListener(listener);
    }

    @Override
    public String getType()
    {
        return "usagePlanWarningExceeded";
    }

    @Override
    protected JsonObject getValue()
    {
        // No parameters, so toJson has no "value" key.
        return null;
    }
}
