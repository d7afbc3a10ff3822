/*
 * Integer config node that, instead of a plain setter like DisableAfter, calls the route cache's
 * scheduleDisableAfter with both the tagged value and a policy id looked up from the node's id.
 */
package com.galvilio.f.d.a.wifi;

import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.actions.PolicyManager;
import com.galvilio.policy.node.ConfigNode;
import com.galvilio.policy.node.IntNode;
import com.galvilio.service.ServiceHub;
import com.galvilio.util.IntValue;
import com.galvilio.util.Tagged;

import java.util.Stack;

public class ScheduleDisableAfter extends IntNode
{
    public ScheduleDisableAfter(final int configId)
    {
        super(configId);
    }

    public ScheduleDisableAfter(final JsonObject json, final int parentId) throws JsonException
    {
        super(json, parentId);
    }

    @Override
    public ConfigNode parseNode(final JsonObject json, final int parentId) throws JsonException
    {
        return new ScheduleDisableAfter(json, parentId);
    }

    @Override
    public void process(Stack<ConfigNode> stack)
    {
        ScheduleDisableAfter sda = (ScheduleDisableAfter)stack.pop();
        // The lookup uses the popped node's id, so the policy id belongs to the same node as the
        // value being scheduled; PolicyManager.getInstance() is consulted on every call.
        IntValue id = PolicyManager.getInstance().getPolicyIdFor(sda.id);

        ServiceHub.routeCache.scheduleDisableAfter(new Tagged<IntValue>(sda.value, sda.isIdNonPositive()), id);
    }

    @Override
    public String getTypeName()
    {
        return "wifiController.scheduleDisableAfter";
    }
}
