/*
 * Integer config node whose value ends up in the tracker through setWifiPlan. Instances are
 * created from JSON by parseNode and applied by process, which reads only the node on top of the
 * stack.
 */
package com.galvilio.f.d.a.usage;

import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.policy.node.ConfigNode;
import com.galvilio.policy.node.IntNode;
import com.galvilio.service.ServiceHub;
import com.galvilio.util.Tagged;

import java.util.Stack;

public class MonthlyPlanCost extends IntNode
{
    public MonthlyPlanCost(final int configId)
    {
        super(configId);
    }

    public MonthlyPlanCost(final JsonObject json, final int parentId) throws JsonException
    {
        super(json, parentId);
    }

    @Override
    public ConfigNode parseNode(final JsonObject json, final int parentId) throws JsonException
    {
        return new MonthlyPlanCost(json, parentId);
    }

    @Override
    public void process(Stack<ConfigNode> stack)
    {
        // Pops the top node instead of using this, so the value applied is whichever instance sits
        // on top; a node of another type there throws ClassCastException at the cast.
        MonthlyPlanCost mpc = (MonthlyPlanCost)stack.pop();
        ServiceHub.tracker.setWifiPlan(new Tagged<>(mpc.value, mpc.isIdNonPositive()));
    }

    @Override
    public String getTypeName()
    {
        return "usage.monthlyPlanCost";
    }
}
