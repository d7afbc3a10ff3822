package com.galvilio.util;

import com.galvilio.policy.NetworkType2;
import com.galvilio.quality.InterfaceProber;

/** Creates the interface prober for a network type. */
public interface ProberFactory2
{
    InterfaceProber createProber(NetworkType2 type);
}
