/*
 * Integer config node that, on process, gives its value to the route table's setPollOn; it mirrors
 * PollOff in every step except the setter it calls.
 */
package com.galvilio.f.d.a.wifi;

import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.policy.node.ConfigNode;
import com.galvilio.policy.node.IntNode;
import com.galvilio.service.ServiceHub;
import com.galvilio.util.Tagged;

import java.util.Stack;

public class PollOn extends IntNode
{
    public PollOn(final int configId)
    {
        super(configId);
    }

    public PollOn(final JsonObject json, final int parentId) throws JsonException
    {
        super(json, parentId);
    }

    /**
     * Factory for parsing: returns a new PollOn built from json and parentId without reading this
     * node's value.
     */
    @Override
    public ConfigNode parseNode(final JsonObject json, final int parentId) throws JsonException
    {
        return new PollOn(json, parentId);
    }

    @Override
    public void process(Stack<ConfigNode> stack)
    {
        PollOn po = (PollOn)stack.pop();
        ServiceHub.routeTable.setPollOn(new Tagged<>(po.value, po.isIdNonPositive()));
    }

    @Override
    public String getTypeName()
    {
        return "wifiController.pollOn";
    }
}
