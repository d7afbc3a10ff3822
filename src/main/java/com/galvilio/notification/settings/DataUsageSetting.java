/*
 * A boolean setting built on BooleanNode. Processing takes only the topmost stacked node and
 * passes its value to the shared network state as the active state, tagged with that node's
 * isIdNonPositive result.
 */
package com.galvilio.notification.settings;

import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.policy.node.BooleanNode;
import com.galvilio.policy.node.ConfigNode;
import com.galvilio.service.ServiceHub;
import com.galvilio.util.JsonBoolean;
import com.galvilio.util.Tagged;

import java.util.Stack;

public class DataUsageSetting extends BooleanNode
{
  public DataUsageSetting(JsonObject v, int id) throws JsonException {
    super(v, id);
  }

  public DataUsageSetting(boolean v) {
    super(v);
  }

  @Override
  public ConfigNode parseNode(JsonObject jo, int id) throws JsonException {
    return new DataUsageSetting(jo, id);
  }

  @Override
  public void process(Stack<ConfigNode> s) {
    // Only one node is popped; lower nodes stay on the stack, and an empty stack throws
    // EmptyStackException.
    DataUsageSetting s1 = (DataUsageSetting)(s.pop());

    ServiceHub.netState.setActiveState(new Tagged<JsonBoolean>(s1.value, s1.isIdNonPositive()));
  }

  @Override
  public String getTypeName() {
    return "notificationListener.dataUsageEnabled";
  }
}
