/*
 * Base callback class with empty hooks for a named integer event, a list of names, a priority
 * group map and VPN configs; subclasses override the ones they use.
 */
package com.galvilio.connectivity;

import com.galvilio.policy.VpnConfig;
import com.galvilio.routing.policy.PriorityGroup;
import java.util.List;
import java.util.Map;

public class WifiCallbacks {

    public void onNamedEvent(String name, Integer value) {
    }

    public void onNames(List<String> name) {
    }

    public void onMap(Map<Integer, PriorityGroup> map) {
    }

    public void onItems(List<VpnConfig> list) {
    }
}
