/*
 * Maps each NetworkType2 to a PingConfig parsed from JSON and, when processed, hands that map to
 * ServiceHub.qualitySource.setThresholds. The JSON either holds a single "all" key, whose config
 * is shared by every network type, or one key per network type named by its toString(). The all
 * flag records which form was read, so buildValue can write the same form back.
 */
package com.galvilio.f.d.a.quality;

import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.policy.PingConfig;
import com.galvilio.policy.NetworkType2;
import com.galvilio.policy.node.ConfigNode;
import com.galvilio.service.ServiceHub;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

public class NetworkProbing extends ConfigNode
{
    private final Map<NetworkType2, PingConfig> probes=new HashMap<>();
    private final boolean all;

    public NetworkProbing(JsonObject json, int intId) throws JsonException
    {
        super(intId);

        if(json.has("all")){
            // An object with "all" plus any second key has a length of 2 and fails here with a
            // JsonException.
            if(json.length()!=1) {
                throw new JsonException("Invalid format, if 'all' specified shouldn't have other values.");
            }

            all = true;
            PingConfig cfg = new PingConfig(json.getJsonObject("all"));

            for (NetworkType2 nt : NetworkType2.values()) {
                probes.put(nt, cfg);
            }
        }else{
            all = false;

            for (NetworkType2 nt : NetworkType2.values()) {
                // Keys that match no NetworkType2 name are never looked up, so they are ignored.
                // Types without a key get no entry in the map.
                if (!json.has(nt.toString())) {
                    continue;
                }

                PingConfig cfg = new PingConfig(json.getJsonObject(nt.toString()));
                probes.put(nt, cfg);
            }
        }
    }

    @Override
    public ConfigNode parseNode(JsonObject json, int intId) throws JsonException
    {
        return new NetworkProbing(json, intId);
    }

    @Override
    public void process(Stack<ConfigNode> toProcess)
    {
        if(!toProcess.isEmpty() && toProcess.peek() instanceof NetworkProbing){
            NetworkProbing node=(NetworkProbing)toProcess.pop();
            ServiceHub.qualitySource.setThresholds(node.probes);
        }
    }

    @Override
    public String getTypeName()
    {
        return "quality.networkProbing";
    }

    @Override
    protected JsonObject buildValue()
    {
        JsonObject json=new JsonObject();

        try {
            if(all){
                // In this form every entry holds the same PingConfig instance, so writing the
                // first one and breaking is enough to rebuild the single "all" key.
                for(Map.Entry<NetworkType2, PingConfig> ent: probes.entrySet()){
                    json.put("all", ent.getValue());
                    break;
                }
            }else {
                for (Map.Entry<NetworkType2, PingConfig> ent : probes.entrySet()) {
                    json.put(ent.getKey().toString(), ent.getValue());
                }
            }
        } catch(JsonException ex){}
        return json;
    }
}
