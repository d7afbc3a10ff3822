/*
 * Runnable that removes each network in its list from the shared connection state's profiles, then
 * starts one scan after the whole list. WifiNetworkManager.addNetworks posts it with added
 * networks that are not service-managed.
 */
package com.galvilio.wam.service;

import com.galvilio.policy.WifiNetwork;
import com.galvilio.service.ServiceContext;

import java.util.Iterator;
import java.util.List;

class AddNetworksTask implements Runnable
{
    final WifiNetworkManager owner;
    final List networks;

    AddNetworksTask(WifiNetworkManager owner, List networks) {
        this.owner = owner;
        this.networks = networks;
    }

    @Override
    public void run() {
        Iterator iter = networks.iterator();
        while (iter.hasNext()) {
            WifiNetwork network = (WifiNetwork) iter.next();
            ServiceContext.getInstance().getConnectionState().removeProfile(network);
        }

        ServiceContext.getInstance().getConnectionState().startScanning();
    }
}
