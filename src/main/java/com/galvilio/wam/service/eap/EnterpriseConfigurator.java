/*
 * Common contract for writing EAP credentials into a WifiConfiguration and reading back which EAP
 * method it holds.
 */
package com.galvilio.wam.service.eap;

import android.net.wifi.WifiConfiguration;

import com.galvilio.policy.AuthType;
import com.galvilio.policy.WifiNetwork;

public interface EnterpriseConfigurator
{
    WifiConfiguration applyCredentials(WifiConfiguration config, WifiNetwork network);
    AuthType getEapType (WifiConfiguration config);
}
