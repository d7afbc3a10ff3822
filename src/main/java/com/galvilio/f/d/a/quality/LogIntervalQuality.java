/*
 * An integer setting parsed by the inherited IntNode logic. Processing pops it and passes its
 * value, tagged with the node's isIdNonPositive() flag, to the registry's setSource on
 * ServiceHub.serviceRoot.
 */
package com.galvilio.f.d.a.quality;

import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.policy.node.ConfigNode;
import com.galvilio.policy.node.IntNode;
import com.galvilio.service.ServiceHub;
import com.galvilio.util.Tagged;

import java.util.Stack;

public class LogIntervalQuality extends IntNode
{
    public LogIntervalQuality(int defaultValue)
    {
        super(defaultValue);
    }

    public LogIntervalQuality(JsonObject json, int intId) throws JsonException
    {
        super(json, intId);
    }

    @Override
    public ConfigNode parseNode(JsonObject json, int intId) throws JsonException
    {
        return new LogIntervalQuality(json, intId);
    }

    @Override
    public void process(Stack<ConfigNode> toProcess)
    {
        // Pops without checking, so the caller must make sure the top is a LogIntervalQuality. An
        // empty stack throws EmptyStackException, and another node type throws ClassCastException.
        LogIntervalQuality node=(LogIntervalQuality)toProcess.pop();

        ServiceHub.serviceRoot.getRegistry().setSource(new Tagged<>(node.value, node.isIdNonPositive()));
    }

    @Override
    public String getTypeName()
    {
        return "quality.logInterval";
    }
}
