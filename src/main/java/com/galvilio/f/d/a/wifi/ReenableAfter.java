/*
 * Integer config node that passes its value to the route cache's setReenableAfter when processed,
 * wrapped in a Tagged with the popped node's isIdNonPositive result.
 */
package com.galvilio.f.d.a.wifi;

import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.policy.node.ConfigNode;
import com.galvilio.policy.node.IntNode;
import com.galvilio.service.ServiceHub;
import com.galvilio.util.Tagged;

import java.util.Stack;

public class ReenableAfter extends IntNode
{
    public ReenableAfter(final int configId)
    {
        super(configId);
    }

    public ReenableAfter(final JsonObject json, final int parentId) throws JsonException
    {
        super(json, parentId);
    }

    @Override
    public ConfigNode parseNode(final JsonObject json, final int parentId) throws JsonException
    {
        return new ReenableAfter(json, parentId);
    }

    @Override
    public void process(Stack<ConfigNode> stack)
    {
        // Only one node leaves the stack; older nodes beneath it stay for the caller, and a
        // different node type on top throws ClassCastException.
        ReenableAfter ra = (ReenableAfter)stack.pop();
        ServiceHub.routeCache.setReenableAfter(new Tagged<>(ra.value, ra.isIdNonPositive()));
    }

    @Override
    public String getTypeName()
    {
        return "wifiController.reenableAfter";
    }
}
