/*
 * Holds a scheduler policy name with an optional priority, parsed from a single "value" string.
 * Processing pops the node and, if ServiceContext has tunnel info, calls setDefaultScheduler with
 * the policy, the priority and the node's isIdNonPositive() flag. buildValue rebuilds the string
 * form, joining policy and priority with a dot.
 */
package com.galvilio.f.d.a.scheduler;

import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.policy.node.ConfigNode;
import com.galvilio.connectivity.RoutingSettings;
import com.galvilio.service.ServiceContext;
import com.galvilio.util.IntValue;

import java.util.Stack;

public class DefaultScheduler extends ConfigNode
{
    public String policy;
    public IntValue priority;

    public DefaultScheduler(JsonObject json, int intId) throws JsonException
    {
        super(intId);

        String value=json.getString("value");
        parseValue(value);
    }

    public DefaultScheduler(String policy, IntValue priority)
    {
        this.policy=policy;
        this.priority=priority;
    }

    private void parseValue(String value){
        // Only a value that begins with "priority." gets a priority. The prefix is 9 characters,
        // so for "priority.3" the text "3" goes to IntValue.parseValue and the policy becomes
        // "priority". Any other value becomes the policy as it is, with a null priority, which
        // buildValue then writes back unchanged.
        if(value.indexOf("priority.")==0){
            policy="priority";
            priority=new IntValue(IntValue.parseValue(value.substring(9)));
        }else{
            policy=value;
            priority=null;
        }
    }

    @Override
    public ConfigNode parseNode(JsonObject json, int intId) throws JsonException
    {
        return new DefaultScheduler(json, intId);
    }

    @Override
    public void process(Stack<ConfigNode> toProcess)
    {
        // Pops and casts without a check. When the tunnel info is null the node is still consumed,
        // but nothing is applied.
        DefaultScheduler node=(DefaultScheduler)toProcess.pop();

        RoutingSettings tun = ServiceContext.getInstance().getTunnelInfo();

        if(tun!=null) {
            tun.setDefaultScheduler(node.policy, node.priority, node.isIdNonPositive());
        }
    }

    @Override
    public String getTypeName()
    {
        return "scheduler.default";
    }

    @Override
    protected JsonObject buildValue()
    {
        JsonObject json=new JsonObject();

        try {
            if(priority==null){
                json.put("value", policy);
            }else{

                json.put("value", policy+"."+priority.toString());
            }
        } catch(JsonException ex){}
        return json;
    }
}
