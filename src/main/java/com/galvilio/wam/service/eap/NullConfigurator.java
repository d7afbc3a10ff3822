/*
 * Last-resort configurator that writes nothing: applyCredentials signals failure with null, and
 * getEapType reports NONE for every configuration.
 */
package com.galvilio.wam.service.eap;

import android.net.wifi.WifiConfiguration;

import com.galvilio.policy.AuthType;
import com.galvilio.policy.WifiNetwork;

public class NullConfigurator implements EnterpriseConfigurator
{
    public NullConfigurator()
    {
    }

    @Override
    public WifiConfiguration applyCredentials(WifiConfiguration config, WifiNetwork network)
    {
        return null;
    }

    @Override
    public AuthType getEapType(WifiConfiguration config)
    {
        return AuthType.NONE;
    }
}
