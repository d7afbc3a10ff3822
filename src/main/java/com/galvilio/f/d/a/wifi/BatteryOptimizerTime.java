/*
 * Integer counterpart to BatteryOptimizer in that both feed the address cache; this one calls
 * setBatteryOptimizerTime with its value when processed.
 */
package com.galvilio.f.d.a.wifi;

import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.policy.node.ConfigNode;
import com.galvilio.policy.node.IntNode;
import com.galvilio.service.ServiceHub;
import com.galvilio.util.Tagged;

import java.util.Stack;

public class BatteryOptimizerTime extends IntNode
{
    public BatteryOptimizerTime(final int configId)
    {
        super(configId);
    }

    public BatteryOptimizerTime(final JsonObject json, final int parentId) throws JsonException
    {
        super(json, parentId);
    }

    @Override
    public ConfigNode parseNode(final JsonObject json, final int parentId) throws JsonException
    {
        return new BatteryOptimizerTime(json, parentId);
    }

    @Override
    public void process(Stack<ConfigNode> stack)
    {
        // The Tagged is built from the popped node, not from this, so the value applied is
        // whichever instance sits on top of the stack; anything below it stays for the caller.
        BatteryOptimizerTime bot = (BatteryOptimizerTime)stack.pop();
        ServiceHub.addressCache.setBatteryOptimizerTime(new Tagged<>(bot.value, bot.isIdNonPositive()));
    }

    @Override
    public String getTypeName()
    {
        return "wifiController.batteryOptimizerTime";
    }
}
