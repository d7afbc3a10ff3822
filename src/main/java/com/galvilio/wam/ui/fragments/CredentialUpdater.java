package com.galvilio.wam.ui.fragments;

import com.galvilio.policy.KnownNetwork;
import com.galvilio.service.ServiceContext;
import com.galvilio.wam.ui.widgets.OptionSelectListener;

/**
 * Applies a realm picked from an option list to the known network whose config ssid matches,
 * saving the connection state only when the realm actually changes.
 */
class CredentialUpdater implements OptionSelectListener {
    final CredentialsFragment owner;

    CredentialUpdater(CredentialsFragment parent) {
        owner = parent;
    }

    @Override
    public void onOptionSelected(String ssid, String realm) {
        // update the active realm of the matching network
        for (KnownNetwork network : ServiceContext.getInstance().getConnectionState().getConnections()) {
            if (network.getConfig().ssid.equals(ssid)) {
                if (!realm.equals(network.getActiveRealm())) {
                    network.setActiveRealm(realm);
                    ServiceContext.getInstance().getConnectionState().save();
                }

                // Only the first network with a matching ssid is considered; the loop stops there
                // even when nothing changed.
                break;
            }
        }
    }
}
