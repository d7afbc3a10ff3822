/*
 * Carries a check interval and a list of file names, read from the JSON keys "checkInterval" and
 * "files" and written back under the same keys by buildValue. Processing pops the top node and
 * passes the whole object to ServiceHub.speedTester.startWith, which can read it through
 * getCheckInterval and the public files list.
 */
package com.galvilio.f.d.a.quality;

import com.galvilio.lib.json.core.model.JsonArray;
import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.policy.node.ConfigNode;
import com.galvilio.service.ServiceHub;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class BandwidthMonitor extends ConfigNode
{
    /**
     * Stays -1 for instances made with the no-argument constructor, since only the JSON
     * constructor assigns it.
     */
    private long checkInterval=-1;
    /**
     * Filled in array order, and duplicate names are kept as they appear.
     */
    public final List<String> files=new ArrayList<>();

    public BandwidthMonitor() {}

    public BandwidthMonitor(JsonObject json, int intId) throws JsonException
    {
        super(intId);
        checkInterval=json.getLong("checkInterval");
        JsonArray arr=json.getJsonArray("files");

        for(int i=0;i<arr.length();i++){
            files.add(arr.getString(i));
        }
    }

    @Override
    public ConfigNode parseNode(JsonObject json, int intId) throws JsonException
    {
        return new BandwidthMonitor(json, intId);
    }

    @Override
    public void process(Stack<ConfigNode> toProcess)
    {
        if(!toProcess.isEmpty() && toProcess.peek() instanceof BandwidthMonitor){
            BandwidthMonitor node=(BandwidthMonitor)toProcess.pop();
            ServiceHub.speedTester.startWith(node);
        }
    }

    @Override
    public String getTypeName()
    {
        return "quality.bandwidthMonitor";
    }

    @Override
    protected JsonObject buildValue()
    {
        JsonObject json=new JsonObject();

        try {
            json.put("checkInterval", checkInterval);
            JsonArray arr=new JsonArray();

            // Files are written in list order, so parsing and then calling buildValue keeps the
            // original ordering.
            for(String f:files){
                arr.put(f);
            }

            json.put("files", arr);
        } catch(JsonException ex){}

        return json;
    }

    public long getCheckInterval(){
        return checkInterval;
    }
}
