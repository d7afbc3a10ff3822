/*
 * Integer config node whose value is handed to the route table's setPollOff when processed; PollOn
 * feeds the same table through setPollOn.
 */
package com.galvilio.f.d.a.wifi;

import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.policy.node.ConfigNode;
import com.galvilio.policy.node.IntNode;
import com.galvilio.service.ServiceHub;
import com.galvilio.util.Tagged;

import java.util.Stack;

public class PollOff extends IntNode
{
    public PollOff(final int configId)
    {
        super(configId);
    }

    public PollOff(final JsonObject json, final int parentId) throws JsonException
    {
        super(json, parentId);
    }

    @Override
    public ConfigNode parseNode(final JsonObject json, final int parentId) throws JsonException
    {
        return new PollOff(json, parentId);
    }

    @Override
    public void process(Stack<ConfigNode> stack)
    {
        // Only the top node is consumed, and its value and isIdNonPositive flag are wrapped
        // together in one Tagged before the call.
        PollOff po = (PollOff)stack.pop();
        ServiceHub.routeTable.setPollOff(new Tagged<>(po.value, po.isIdNonPositive()));
    }

    @Override
    public String getTypeName()
    {
        return "wifiController.pollOff";
    }
}
