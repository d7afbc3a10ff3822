/*
 * On any network list change it ignores the map and posts the controller's refreshTask to
 * ServiceHub.handler, so the refresh runs from that handler instead of inside the notification.
 */
package com.galvilio.connectivity;

import com.galvilio.service.ServiceHub;
import com.galvilio.util.ObservableMap;
import java.util.List;
import com.galvilio.policy.NetworkDisplay;

class NetworkListListenerAdapter extends NetworkListListener {
    final WifiController controller;

    NetworkListListenerAdapter(WifiController controller) {
        this.controller = controller;
    }

    @Override
    public void onNetworkListChanged(ObservableMap<String, List<NetworkDisplay>> networks) {
        ServiceHub.handler.post(controller.refreshTask);
    }
}
