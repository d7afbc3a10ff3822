/*
 * A boolean setting built on BooleanNode. Processing takes only the topmost stacked node and
 * passes its value to the shared network state as the available state, tagged with that node's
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

public class SpecialEventsSetting extends BooleanNode
{
  public SpecialEventsSetting(JsonObject v, int id) throws JsonException {
    super(v, id);
  }

  public SpecialEventsSetting(boolean v){
    super(v);
  }

  @Override
  public ConfigNode parseNode(JsonObject jo, int id) throws JsonException {
    return new SpecialEventsSetting(jo, id);
  }

  @Override
  public void process(Stack<ConfigNode> s) {
    // Only one node is popped; lower nodes stay on the stack, and an empty stack throws
    // EmptyStackException.
    SpecialEventsSetting s1 = (SpecialEventsSetting)(s.pop());

    ServiceHub.netState.setAvailableState(new Tagged<JsonBoolean>(s1.value, s1.isIdNonPositive()));
  }

  @Override
  public String getTypeName() {
    return "notificationListener.specialEventsEnabled";
  }
}
