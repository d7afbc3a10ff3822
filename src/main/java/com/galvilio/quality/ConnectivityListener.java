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
    public void onRangeChanged(int oldLength, int newLength)
    {
        // While CacheSync is busy, range changes trigger no immediate probe.
        if (CacheSync.isIdle()) {
            owner.probeImmediately();
        }
    }
}
