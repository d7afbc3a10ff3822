/*
 * Merges per-app routing policies from a stack of FlowRules nodes into one ranked set and hands it
 * to RoutingSettings.setFlowRules. It also passes the set of apps claimed by positive-id nodes.
 * Nodes are popped from top to bottom, and the policies map records, for each app, the id of the
 * node that claimed it. Rank keeps growing across all nodes, so nodes popped earlier get lower
 * ranks. A rule for the media provider app is expanded into one copy per media app id. The JSON
 * form is an "items" array of RoutingPolicy objects.
 */
package com.galvilio.f.d.a.scheduler;

import com.galvilio.lib.json.core.model.JsonArray;
import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.actions.PolicyManager;
import com.galvilio.policy.node.ConfigNode;
import com.galvilio.routing.policy.RoutingPolicy;
import com.galvilio.connectivity.RoutingSettings;
import com.galvilio.service.ServiceContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

public class FlowRules extends ConfigNode
{
    private final List<RoutingPolicy> rules=new ArrayList<>();

    public FlowRules() {}

    public FlowRules(JsonObject json, int intId) throws JsonException
    {
        super(intId);
        JsonArray arr=json.getJsonArray("items");

        for(int i=0;i<arr.length();i++){
            rules.add(new RoutingPolicy(arr.getJsonObject(i)));
        }
    }

    /**
     * Copies the given policies into this node's own list, so later changes to the caller's list
     * don't alter it.
     */
    public FlowRules(List<RoutingPolicy> rules) {
        this.rules.clear();
        this.rules.addAll(rules);
    }

    @Override
    public ConfigNode parseNode(JsonObject json, int intId) throws JsonException
    {
        return new FlowRules(json, intId);
    }

    @Override
    public void process(Stack<ConfigNode> toProcess)
    {
        RoutingSettings cfg= ServiceContext.getInstance().getTunnelInfo();
        if(cfg != null) {
            Map<String, Integer> policies = new HashMap<>();
            Set<RoutingPolicy> newPolicies=new HashSet<>();

            // Also serves as the set of media app ids. Rules outside the aceplus prefix that name
            // one of these apps directly are skipped, so such apps only get a policy through the
            // media provider rule.
            Set<String> remaining = new HashSet<>(ServiceContext.getInstance().getTunnelInfo().getMediaAppIds());
            boolean defaultSeen=false;
            int rank=0;

            // Every node left on the stack must be a FlowRules, since each pop is cast without a
            // check. The loop empties the stack.
            while(!toProcess.isEmpty()){
                FlowRules node=(FlowRules)toProcess.pop();

                for(RoutingPolicy p:node.rules){
                    // an app already set by a node with a higher id is skipped;
                    // other apps are also skipped once the local policy node was seen
                    // or when they are in the media app set
                    if(p.appId != null && p.appId.startsWith("com.galvilio.aceplus")
                            ? policies.containsKey(p.appId) && policies.get(p.appId)>node.id
                            : policies.containsKey(p.appId) && policies.get(p.appId)>node.id
                                || defaultSeen && p.appId != null || remaining.contains(p.appId)){
                        continue;
                    }

                    if(p.appId!=null) {
                        policies.put(p.appId, node.id);
                    }

                    if("com.android.providers.media".equals(p.appId)) {
                        // Example: if the media rule is reached at rank 2 and remaining holds two
                        // ids, the rule gets 2, the two copies get 3 and 4 in HashSet order, and
                        // the next policy starts at 5.
                        p.rank = rank;
                        newPolicies.add(p);
                        rank++;

                        for (String s : remaining) {
                            RoutingPolicy cp = new RoutingPolicy(p.getSchedulerName(), s);
                            cp.rank = rank;

                            newPolicies.add(cp);

                            policies.put(cp.appId, node.id);
                            rank++;
                        }
                    }else{
                        // Ranks are written into the RoutingPolicy objects the node holds, so
                        // processing changes the parsed rules themselves.
                        p.rank=rank;
                        newPolicies.add(p);
                        rank++;
                    }
                }

                // Checked after the node's rules are handled, so the local policy node's own rules
                // are still added and only nodes popped later are affected.
                if(PolicyManager.LOCAL_POLICY_ID.getValue()==node.id){
                    defaultSeen=true;
                }
            }
            // collect the apps set by nodes with a positive id
            Set<String> overwritten=new HashSet<>();

            for(String knownApp:policies.keySet()){
                if(!ConfigNode.isNonPositive(policies.get(knownApp))) {
                    overwritten.add(knownApp);
                }
            }

            cfg.setFlowRules(newPolicies, overwritten);
        }
    }

    @Override
    public String getTypeName()
    {
        return "scheduler.flowRules";
    }

    @Override
    protected JsonObject buildValue()
    {
        JsonArray arr=new JsonArray();
        for(RoutingPolicy rp:rules){
            arr.put(rp);
        }

        JsonObject json=new JsonObject();
        try {
            json.put("items", arr);
        } catch(JsonException ex){}

        return json;
    }
}
