/*
 * Passes usability changes for the owner's own interface type to its InterfaceMonitor. Checking
 * starts when the interface becomes usable and stops otherwise; other types are ignored.
 */
package com.galvilio.quality;

import com.galvilio.f.portalcheck.StateListener;
import com.galvilio.policy.NetworkType2;

class NetworkStateListener extends StateListener
{
    final InterfaceMonitor owner;

    NetworkStateListener(InterfaceMonitor owner)
    {
        super();
        this.owner = owner;
    }

    @Override
    public void onUsableChanged(NetworkType2 nt, boolean active)
    {
        if (nt != owner.interfaceType) {
            return;
        }

        if (active) {
            owner.startChecking();
        } else {
            owner.stopChecking();
        }
    }
}
