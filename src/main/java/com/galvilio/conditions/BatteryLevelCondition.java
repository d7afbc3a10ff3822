/*
 * Compares a count limit reported by ServiceHub.dataLimits with a configured level, using a
 * configured comparison operator. The condition registers a BatteryLevelListener with dataLimits
 * and seeds it with the current value, and that listener sets the result.
 */
package com.galvilio.conditions;

import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.policy.PolicyRule;
import com.galvilio.f.portalcheck.LimitListener;
import com.galvilio.service.ServiceHub;

public class BatteryLevelCondition extends Condition
{
    /**
     * Package-visible fields level and operator are read by this listener on every update, so they
     * are final and fixed at construction.
     */
    private LimitListener listener = new BatteryLevelListener(this);

    final int level;
    final String operator;

    @SuppressWarnings("unused")
    public BatteryLevelCondition()
    {
        // The null rule makes setResult a no-op, so this instance can only serve create() and type
        // lookup, never evaluation.
        super(null, false);
        // A level of -1 and "==" are placeholders that are never evaluated, because this instance
        // has no rule.
        level = -1;
        operator = "==";
    }

    public BatteryLevelCondition(final PolicyRule rule, final JsonObject json,
            final boolean negate) throws JsonException
    {
        super(rule, negate);

        level = json.getInt("level");
        // The operator is not checked here; any value other than ">", "<", ">=", "<=" or "=="
        // makes the listener report false for every non-negative level.
        operator = json.getString("checkType");
    }

    @Override
    public Condition create(final PolicyRule rule, final JsonObject json,
            final boolean negate) throws JsonException
    {
        return new BatteryLevelCondition(rule, json, negate);
    }

    @Override
    public void start()
    {
        ServiceHub.dataLimits.addListener(listener);
        // Registering before seeding means the current limit is applied at once instead of waiting
        // for the first change.
        listener.setCountLimit(ServiceHub.dataLimits.getCountLimit());
    }

    @Override
    public void stop()
    {
        ServiceHub.dataLimits.removeListener(listener);
    }

    @Override
    public String getType()
    {
        return "batteryLevel";
    }

    @Override
    protected JsonObject getValue()
    {
        // The keys match those the JSON constructor reads, so toJson output can be parsed back
        // into an equal condition.
        JsonObject json = new JsonObject();
        try
        {
            json.put("level", level);
            json.put("checkType", operator);
        }
        catch (JsonException e)
        {
        }
        return json;
    }
}
