/*
 * Boolean config node whose value is passed to the address cache's setBatteryOptimizer when
 * processed, tagged with the popped node's isIdNonPositive result.
 */
package com.galvilio.f.d.a.wifi;

import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.policy.node.BooleanNode;
import com.galvilio.policy.node.ConfigNode;
import com.galvilio.service.ServiceHub;
import com.galvilio.util.JsonBoolean;
import com.galvilio.util.Tagged;

import java.util.Stack;

public class BatteryOptimizer extends BooleanNode
{
    public BatteryOptimizer(final JsonObject json, final int configId) throws JsonException
    {
        super(json, configId);
    }

    public BatteryOptimizer(boolean value)
    {
        super(value);
    }

    /**
     * Builds a new node from json; the receiver's state is unused, so any instance can serve as
     * the parser, and a JsonException raised inside BooleanNode propagates.
     */
    @Override
    public ConfigNode parseNode(final JsonObject json, final int parentId) throws JsonException
    {
        return new BatteryOptimizer(json, parentId);
    }

    @Override
    public void process(Stack<ConfigNode> stack)
    {
        BatteryOptimizer bo = (BatteryOptimizer)stack.pop();
        ServiceHub.addressCache.setBatteryOptimizer(new Tagged<JsonBoolean>(bo.value, bo.isIdNonPositive()));
    }

    @Override
    public String getTypeName()
    {
        return "wifiController.batteryOptimizer";
    }
}
