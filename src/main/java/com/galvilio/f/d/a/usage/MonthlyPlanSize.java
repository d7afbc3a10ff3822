/*
 * Integer config node whose process step forwards the value to the tracker's setMobilePlan. Both
 * constructors defer entirely to IntNode.
 */
package com.galvilio.f.d.a.usage;

import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.policy.node.ConfigNode;
import com.galvilio.policy.node.IntNode;
import com.galvilio.service.ServiceHub;
import com.galvilio.util.Tagged;

import java.util.Stack;

public class MonthlyPlanSize extends IntNode
{
    public MonthlyPlanSize(final int configId)
    {
        super(configId);
    }

    public MonthlyPlanSize(final JsonObject json, final int parentId) throws JsonException
    {
        super(json, parentId);
    }

    /**
     * Factory used when parsing: it ignores the receiver and returns a new node built from json
     * and parentId, so a JsonException raised while IntNode reads the JSON propagates to the
     * caller.
     */
    @Override
    public ConfigNode parseNode(final JsonObject json, final int parentId) throws JsonException
    {
        return new MonthlyPlanSize(json, parentId);
    }

    @Override
    public void process(Stack<ConfigNode> stack)
    {
        MonthlyPlanSize mps = (MonthlyPlanSize)stack.pop();
        ServiceHub.tracker.setMobilePlan(new Tagged<>(mps.value, mps.isIdNonPositive()));
    }

    @Override
    public String getTypeName()
    {
        return "usage.monthlyPlanSize";
    }
}
