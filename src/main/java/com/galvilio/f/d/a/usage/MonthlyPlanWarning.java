/*
 * Integer config node that hands its value to the tracker's setRoamingPlan when processed;
 * parseNode builds instances and getTypeName supplies the type key string.
 */
package com.galvilio.f.d.a.usage;

import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.policy.node.ConfigNode;
import com.galvilio.policy.node.IntNode;
import com.galvilio.service.ServiceHub;
import com.galvilio.util.Tagged;

import java.util.Stack;

public class MonthlyPlanWarning extends IntNode
{
    public MonthlyPlanWarning(final int configId)
    {
        super(configId);
    }

    public MonthlyPlanWarning(final JsonObject json, final int parentId) throws JsonException
    {
        super(json, parentId);
    }

    @Override
    public ConfigNode parseNode(final JsonObject json, final int parentId) throws JsonException
    {
        return new MonthlyPlanWarning(json, parentId);
    }

    @Override
    public void process(Stack<ConfigNode> stack)
    {
        // The popped node's value and isIdNonPositive result travel together in one Tagged, so the
        // tracker receives both from the same instance.
        MonthlyPlanWarning mpw = (MonthlyPlanWarning)stack.pop();
        ServiceHub.tracker.setRoamingPlan(new Tagged<>(mpw.value, mpw.isIdNonPositive()));
    }

    @Override
    public String getTypeName()
    {
        return "usage.monthlyPlanWarning";
    }
}
