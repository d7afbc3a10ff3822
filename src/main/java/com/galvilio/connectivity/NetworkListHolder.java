/*
 * Holds the latest network display lists keyed by string and notifies NetworkListListener
 * observers when they are replaced. updateNetworks copies the map and hands the copy to the
 * notifier, whose onValueSet rebuilds networks from it. The constructor registers the instance
 * with ServiceContext through setPool.
 */
package com.galvilio.connectivity;

import com.galvilio.service.ServiceContext;
import com.galvilio.util.ObjectState;
import com.galvilio.util.ObservableMap;
import com.galvilio.util.ObserverList;
import com.galvilio.policy.NetworkDisplay;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetworkListHolder extends ObserverList<NetworkListListener> {
    ObjectState notifier = new NetworkListNotifier(this, null);

    ObservableMap<String, List<NetworkDisplay>> networks =
            new ObservableMap<String, List<NetworkDisplay>>(
                    new HashMap<String, List<NetworkDisplay>>(1));

    public NetworkListHolder() {
        ServiceContext.getInstance().setPool(this);
    }

    public ObservableMap<String, List<NetworkDisplay>> getNetworks() {
        return networks;
    }

    /**
     * Only the top-level map is copied, so later puts on the caller's map do not reach it, while
     * the lists inside are shared.
     */
    public void updateNetworks(Map<String, List<NetworkDisplay>> map) {
        Map<String, List<NetworkDisplay>> add =
                new HashMap<String, List<NetworkDisplay>>(map.size());
        add.putAll(map);
        notifier.setValue(add);
    }
}
