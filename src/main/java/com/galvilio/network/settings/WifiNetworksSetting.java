/*
 * Holds Wi-Fi network entries read from "items". On processing, it joins the entries of every
 * stacked node in pop order and hands the resulting list to the connection state to replace its
 * profiles. buildValue writes this node's own entries back under "items".
 */
package com.galvilio.network.settings;

import com.galvilio.lib.json.core.model.JsonArray;
import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.policy.WifiNetwork;
import com.galvilio.policy.node.ConfigNode;
import com.galvilio.service.ServiceContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class WifiNetworksSetting extends ConfigNode
{
  private final List<WifiNetwork> wifiNetworks;

  public WifiNetworksSetting(){
    wifiNetworks = new ArrayList<WifiNetwork>();
  }

  public WifiNetworksSetting(JsonObject jo, int id) throws JsonException {
    super(id);

    JsonArray items = jo.getJsonArray("items");

    wifiNetworks = new ArrayList<WifiNetwork>(items.length());

    for (int i = 0; i < items.length(); i++) {
      wifiNetworks.add(new WifiNetwork(items.getJsonObject(i)));
    }
  }

  @Override
  public ConfigNode parseNode(JsonObject jo, int id) throws JsonException {
    return new WifiNetworksSetting(jo, id);
  }

  @Override
  public void process(Stack<ConfigNode> s) {
    // Networks from all stacked nodes are concatenated
    List<WifiNetwork> wifiNets = new ArrayList<WifiNetwork>();

    // The stack is drained completely, so it is empty when this method returns.
    while (!s.isEmpty()) {
      // The cast expects every stacked node to be of this type; any other node throws
      // ClassCastException.
      WifiNetworksSetting wns = (WifiNetworksSetting)(s.pop());
      wifiNets.addAll(wns.wifiNetworks);
    }

    ServiceContext.getInstance().getConnectionState().replaceProfiles(wifiNets);
  }

  @Override
  public String getTypeName() {
    return "network.wifiNetworks";
  }

  @Override
  protected JsonObject buildValue() {
    JsonObject ret = new JsonObject();

    try {
      JsonArray ja = new JsonArray();

      for (WifiNetwork wn: wifiNetworks){
        ja.put(wn);
      }

      ret.put("items", ja);
    } catch (JsonException e){}

    return ret;
  }

}
