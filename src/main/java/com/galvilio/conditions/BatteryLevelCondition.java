package com.galvilio.conditions;

import com.galvilio.c.a.a.a.b_2;
import com.galvilio.c.a.a.a.c_2;
import com.galvilio.policy.PolicyRule;
import com.galvilio.f.portalcheck.LimitListener;
import com.galvilio.service.ServiceHub;

/**
 * Compares the battery level with "level" using the operator string from "checkType".
 */
public class BatteryLevelCondition extends Condition
{
    private LimitListener listener = new BatteryLevelListener(this);

    final int level;
    final String operator;

    @SuppressWarnings("unused")
    public BatteryLevelCondition()
    {
        super(null, false);
        // Defaults for the no-arg instance, whose results are dropped anyway.
        level = -1;
        operator = "==";
    }

    public BatteryLevelCondition(final PolicyRule rule, final c_2 json,
            final boolean negate) throws b_2
    {
        super(rule, negate);

        level = json.c("level");
        // Only ">", "<", ">=", "<=" and "==" can ever match. Any other string always yields false.
        operator = json.g("checkType");
    }

    @Override
    public Condition create(final PolicyRule rule, final c_2 json,
            final boolean negate) throws b_2
    {
        return new BatteryLevelCondition(rule, json, negate);
    }

    @Override
    public void start()
    {
        ServiceHub.routeManager.addListener(listener);
        // Seeds the result with the current level right after registering.
        listener.setCountLimit(ServiceHub.routeManager.getLevel());
    }

    @Override
    public void stop()
    {
        ServiceHub.routeManager.removeListener(listener);
    }

    @Override
    public String getType()
    {
        return "batteryLevel";
    }

    @Override
    protected c_2 getValue()
    {
        c_2 json = new c_2();
        try
        {
            json.a("level", level);
            // Written back under "checkType", matching the key read.
            json.a("checkType", operator);
        }
        catch (b_2 e)
        {
        }
        return json;
    }
}
