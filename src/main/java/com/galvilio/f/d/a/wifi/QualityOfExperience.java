/*
 * Boolean config node whose value reaches the route cache through setQualityOfExperience when
 * processed. The Tagged is given an explicit JsonBoolean type argument, matching the other boolean
 * nodes.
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

public class QualityOfExperience extends BooleanNode
{
    public QualityOfExperience(final JsonObject json, final int configId) throws JsonException
    {
        super(json, configId);
    }

    public QualityOfExperience(boolean value)
    {
        super(value);
    }

    @Override
    public ConfigNode parseNode(final JsonObject json, final int parentId) throws JsonException
    {
        return new QualityOfExperience(json, parentId);
    }

    @Override
    public void process(Stack<ConfigNode> stack)
    {
        // Reads from the popped node, not from this; an empty stack makes pop throw
        // EmptyStackException before anything is set.
        QualityOfExperience qoe = (QualityOfExperience)stack.pop();
        ServiceHub.routeCache.setQualityOfExperience(new Tagged<JsonBoolean>(qoe.value, qoe.isIdNonPositive()));
    }

    @Override
    public String getTypeName()
    {
        return "wifiController.qualityOfExperience";
    }
}
