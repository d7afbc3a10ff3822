/*
 * Copies each connected flag from the routing policy straight into the owning MobileDataRule's
 * result.
 */
package com.galvilio.conditions;

import com.galvilio.connectivity.PortalListener;

class MobileDataListener extends PortalListener {
    final MobileDataRule owner;

    MobileDataListener(MobileDataRule owner) {
        this.owner = owner;
    }

    public void onConnectedChanged(boolean connected) {
        owner.setResult(connected);
    }
}
