/*
 * Boolean config node whose processed value becomes the connection state's default config through
 * setDefaultConfig. Unlike the usage nodes, it reaches its target through
 * ServiceContext.getInstance() rather than a static ServiceHub field.
 */
package com.galvilio.f.d.a.wifi;

import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.policy.node.BooleanNode;
import com.galvilio.policy.node.ConfigNode;
import com.galvilio.service.ServiceContext;
import com.galvilio.util.JsonBoolean;
import com.galvilio.util.Tagged;

import java.util.Stack;

public class AutoEnableWorkaround extends BooleanNode
{
    public AutoEnableWorkaround(final JsonObject json, final int configId) throws JsonException
    {
        super(json, configId);
    }

    public AutoEnableWorkaround(boolean value)
    {
        super(value);
    }

    @Override
    public ConfigNode parseNode(final JsonObject json, final int parentId) throws JsonException
    {
        return new AutoEnableWorkaround(json, parentId);
    }

    @Override
    public void process(Stack<ConfigNode> stack)
    {
        // Only the topmost node is applied; a stack whose top holds another node type throws
        // ClassCastException at the cast, and an empty one throws EmptyStackException.
        AutoEnableWorkaround aew = (AutoEnableWorkaround)stack.pop();
        ServiceContext.getInstance().getConnectionState().setDefaultConfig(new Tagged<JsonBoolean>(aew.value,
                aew.isIdNonPositive()));
    }

    @Override
    public String getTypeName()
    {
        return "wifiController.autoEnableWorkaround";
    }
}
