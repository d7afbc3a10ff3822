package com.galvilio.connectivity;

import com.galvilio.f.portalcheck.StateListener;
import com.galvilio.policy.NetworkType2;
import com.galvilio.util.JsonBoolean;
import com.galvilio.util.Tagged;

class StateChangeListener extends StateListener {
    final WifiController controller;

    StateChangeListener(WifiController controller) {
        this.controller = controller;
    }

    /**
     * Reacts only when Wi-Fi becomes connected and passes the current config flag along. Other types
     * and disconnect events are ignored.
     */
    @Override
    public void onConnectedChanged(NetworkType2 type, boolean enabled) {
        if (type == NetworkType2.WIFI && enabled) {
            controller.handleWifiOff(
                    ((JsonBoolean) ((Tagged) controller.configRegistry.getValue()).getValue())
                            .getValue());
        }
    }
}
