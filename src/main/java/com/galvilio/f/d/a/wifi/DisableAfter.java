/*
 * Integer config node whose value goes to the route cache's setDisableAfter when processed, tagged
 * with the popped node's isIdNonPositive result. Both constructors defer to IntNode.
 */
package com.galvilio.f.d.a.wifi;

import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.policy.node.ConfigNode;
import com.galvilio.policy.node.IntNode;
import com.galvilio.service.ServiceHub;
import com.galvilio.util.Tagged;

import java.util.Stack;

public class DisableAfter extends IntNode
{
    public DisableAfter(final int configId)
    {
        super(configId);
    }

    public DisableAfter(final JsonObject json, final int parentId) throws JsonException
    {
        super(json, parentId);
    }

    @Override
    public ConfigNode parseNode(final JsonObject json, final int parentId) throws JsonException
    {
        return new DisableAfter(json, parentId);
    }

    @Override
    public void process(Stack<ConfigNode> stack)
    {
        // Pops exactly one node; an empty stack makes Stack.pop throw EmptyStackException, and a
        // node of another type on top throws ClassCastException.
        DisableAfter da = (DisableAfter)stack.pop();
        ServiceHub.routeCache.setDisableAfter(new Tagged<>(da.value, da.isIdNonPositive()));
    }

    @Override
    public String getTypeName()
    {
        return "wifiController.disableAfter";
    }
}
