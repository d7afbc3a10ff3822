/*
 * Keeps the map set by NetworkListHolder, rebuilds the holder's networks field from it and passes
 * that rebuilt map to each NetworkListListener observer.
 */
package com.galvilio.connectivity;

import com.galvilio.policy.NetworkDisplay;
import com.galvilio.util.ObjectState;
import com.galvilio.util.ObservableMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class NetworkListNotifier extends ObjectState {
    final NetworkListHolder owner;

    NetworkListNotifier(NetworkListHolder owner, Map value) {
        super(owner, value);
        this.owner = owner;
    }

    /**
     * A null value gives an empty map, so networks is never null after this runs.
     */
    @Override
    protected void onValueSet() {
        if (owner.notifier.getValue() == null) {
            owner.networks = new ObservableMap<String, List<NetworkDisplay>>(
                    new HashMap<String, List<NetworkDisplay>>(1));
        } else {
            owner.networks = new ObservableMap<String, List<NetworkDisplay>>(
                    (Map<String, List<NetworkDisplay>>) owner.notifier.getValue());
        }
    }

    /**
     * Observers receive owner.networks, not the raw value that was set.
     */
    @Override
    protected void onObserverNotified(Object observer, Object value) {
        ((NetworkListListener) observer).onNetworkListChanged(owner.networks);
    }
}
