/*
 * Turns changes in domestic and international counts from the hotspot manager into an immediate
 * probe request on its InterfaceMonitor, which acts only when started and probing.
 */
package com.galvilio.quality;

import com.galvilio.cache.CacheSync;
import com.galvilio.f.portalcheck.InfoListener;

class ConnectivityListener extends InfoListener
{
    final InterfaceMonitor owner;

    ConnectivityListener(InterfaceMonitor owner)
    {
        super();
        this.owner = owner;
    }

    @Override
    public void onCountsChanged(int domestic, int international)
    {
        // While CacheSync is busy, count changes trigger no immediate probe.
        if (CacheSync.isIdle()) {
            owner.probeImmediately();
        }
    }
}
