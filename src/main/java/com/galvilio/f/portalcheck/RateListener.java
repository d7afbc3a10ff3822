/*
 * Observer base for RateTracker's five values, with do-nothing defaults; three of the handlers
 * also receive the network type from the routing policy.
 */
package com.galvilio.f.portalcheck;

import com.galvilio.policy.NetworkType2;

public abstract class RateListener {
    public void onWifiRssi(int db) { }

    public void onMobileSignal(NetworkType2 id, int db) { }

    public void onReceiveRate(int rate) { }

    public void onSendRate(NetworkType2 id, int rate) { }

    public void onLossRate(NetworkType2 id, int rate) { }
}
