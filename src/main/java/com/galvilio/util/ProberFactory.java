package com.galvilio.util;

import com.galvilio.policy.NetworkType2;
import com.galvilio.quality.InterfaceProber;

/** Implementation class that actually instantiates real interface probers. */
public class ProberFactory implements ProberFactory2
{
    @Override
    public InterfaceProber createProber(NetworkType2 type)
    {
        // Every network type gets this prober; only WIFI also gets a wifi lock.
        return new WifiInterfaceProber(type);
    }
}
