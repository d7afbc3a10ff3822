/*
 * Read-only view of a Wi-Fi connection: whether it is active and secure, its SSIDs, network state,
 * traffic counter and priority.
 */
package com.galvilio.connectivity;

import com.galvilio.policy.NetworkType2;
import com.galvilio.policy.TrafficCounter;
import java.util.List;

public interface WifiStatus {
    public boolean isActive();

    public boolean isSecure();

    public String getSsid();

    public NetworkType2 getState();

    public List<String> getSsids();

    public TrafficCounter getType();

    public int getPriority();
}
