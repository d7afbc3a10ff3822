/*
 * Base listener with an empty hook that receives the rebuilt network map.
 */
package com.galvilio.connectivity;

import com.galvilio.util.ObservableMap;
import com.galvilio.policy.NetworkDisplay;
import java.util.List;

public class NetworkListListener {

    public void onNetworkListChanged(ObservableMap<String, List<NetworkDisplay>> networks) {
    }
}
