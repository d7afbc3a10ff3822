/*
 * Runnable that appends a network to the host WifiService's list and removes the saved configs of
 * every network in that list. It then adds the network again at priority 0.
 */
package com.galvilio.wam.service;

import com.galvilio.policy.WifiNetwork;

/**
 * Task for adding a network asynchronously.
 */
class NetworkAddTask implements Runnable
{
    final WifiService host;
    final WifiNetwork network;
    final boolean active;

    NetworkAddTask(WifiService host, WifiNetwork network, boolean active) {
        this.host = host;
        this.network = network;
        this.active = active;
    }

    @Override
    public void run() {
        host.networks.add(network);
        host.networkManager.removeNetworks(host.networks);
        // The arguments map to addNetwork(network, active, priority, appOnly), so the active field
        // becomes appOnly and the add itself is never active. removeNetworks above also takes each
        // processed entry out of host.networks.
        host.networkManager.addNetwork(network, false, 0, active);
    }
}
