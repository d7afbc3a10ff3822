/*
 * One-shot ProviderListener: on a default-provider change it unregisters itself from the network
 * state and asks its WifiNetworkManager for an immediate refresh.
 */
package com.galvilio.wam.service;

import com.galvilio.connectivity.ProviderListener;
import com.galvilio.service.ServiceContext;

class WifiRefreshCallback extends ProviderListener
{
    final WifiNetworkManager owner;

    WifiRefreshCallback(WifiNetworkManager owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onDefaultProviderChanged() {
        ServiceContext.getInstance().getNetworkState().removeListener(this);
        owner.refreshNow();
    }
}
