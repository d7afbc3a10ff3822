/*
 * Holds a list of mobile APN profiles read from the "items" array of a JSON object. On processing,
 * it merges the profiles of every node on the given stack into one set and passes that set to the
 * routing policy. buildValue writes this node's own list back under "items".
 */
package com.galvilio.network.settings;

import com.galvilio.lib.json.core.model.JsonArray;
import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.policy.ApnProfile;
import com.galvilio.policy.node.ConfigNode;
import com.galvilio.service.ServiceContext;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Stack;

public class MobileNetworksSetting extends ConfigNode
{
  /**
   * Filled once by the parsing constructor; the no-argument constructor leaves it empty.
   */
  private final List<ApnProfile> networks;

  public MobileNetworksSetting(){
    networks = new ArrayList<ApnProfile>();
  }

  public MobileNetworksSetting(JsonObject jo, int id) throws JsonException {
    super(id);

    JsonArray items = jo.getJsonArray("items");
    networks = new ArrayList<ApnProfile>(items.length());

    for (int i = 0; i < items.length(); i++) {
      networks.add(new ApnProfile(items.getJsonObject(i)));
    }
  }

  @Override
  public ConfigNode parseNode(JsonObject jo, int id) throws JsonException {
    return new MobileNetworksSetting(jo, id);
  }

  @Override
  public void process(Stack<ConfigNode> s) {
    // Networks from all stacked nodes are merged into one set
    Set<ApnProfile> nets = new HashSet<ApnProfile>();

    // The loop drains the stack completely, so it is empty when this method returns.
    while (!s.isEmpty()) {
      // The cast expects every stacked node to be of this type; a node of any other type throws
      // ClassCastException.
      MobileNetworksSetting cn = (MobileNetworksSetting)(s.pop());
      nets.addAll(cn.networks);
    }

    ServiceContext.getInstance().getRoutingPolicy().onItemsUpdated(nets);
  }

  @Override
  public String getTypeName() {
    return "network.mobileNetworks";
  }

  @Override
  protected JsonObject buildValue() {
    JsonObject ret = new JsonObject();

    try {
      JsonArray networksJa = new JsonArray();

      for (ApnProfile qp: networks) {
        networksJa.put(qp);
      }

      ret.put("items", networksJa);
    } catch (JsonException e){}

    return ret;
  }
}
