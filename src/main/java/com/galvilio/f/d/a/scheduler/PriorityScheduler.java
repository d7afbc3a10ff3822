/*
 * Holds priority groups parsed from an "items" array, keyed by each group's index. On processing
 * it pops the top node and passes that node's map to RoutingSettings.setPriorities when
 * ServiceContext has tunnel info. buildValue writes the groups back as an "items" array.
 */
package com.galvilio.f.d.a.scheduler;

import com.galvilio.lib.json.core.model.JsonArray;
import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.policy.node.ConfigNode;
import com.galvilio.routing.policy.PriorityGroup;
import com.galvilio.connectivity.RoutingSettings;
import com.galvilio.service.ServiceContext;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

public class PriorityScheduler extends ConfigNode
{
    private final Map<Integer, PriorityGroup> priorities=new HashMap<>();

    public PriorityScheduler() {}

    public PriorityScheduler(JsonObject json, int intId) throws JsonException
    {
        super(intId);
        JsonArray arr=json.getJsonArray("items");

        for(int i=0;i<arr.length();i++){
            PriorityGroup g=new PriorityGroup(arr.getJsonObject(i));
            // Groups that share an index overwrite each other, so only the last one in the array
            // is kept.
            priorities.put(g.index, g);
        }
    }

    @Override
    public ConfigNode parseNode(JsonObject json, int intId) throws JsonException
    {
        return new PriorityScheduler(json, intId);
    }

    @Override
    public void process(Stack<ConfigNode> toProcess)
    {
        // Pops and casts without a check. The node is consumed even when the tunnel info is null
        // and nothing is applied.
        PriorityScheduler node=(PriorityScheduler)toProcess.pop();
        RoutingSettings cfg=ServiceContext.getInstance().getTunnelInfo();
        if(cfg != null) {
            cfg.setPriorities(node.priorities);
        }
    }

    @Override
    public String getTypeName()
    {
        return "scheduler.priority";
    }


    @Override
    protected JsonObject buildValue()
    {
        JsonArray arr=new JsonArray();
        // Iterates the HashMap's values, so the written order need not match the order of the
        // input array.
        for(PriorityGroup g:priorities.values()){
            arr.put(g);
        }

        JsonObject json=new JsonObject();

        try {
            json.put("items", arr);
        } catch(JsonException ex){}
        return json;
    }
}
