/*
 * Runnable that copies the WifiController's current state and active flag into the shared store
 * through setConnected.
 */
package com.galvilio.connectivity;

import com.galvilio.service.ServiceHub;

class NetworkRefresher implements Runnable {
    final WifiController controller;

    NetworkRefresher(WifiController controller) {
        this.controller = controller;
    }

    public void run() {
        ServiceHub.store.setConnected(controller.getState(), controller.isActive());
    }
}
