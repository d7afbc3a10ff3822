package com.galvilio.util;

import android.net.wifi.WifiManager;

import com.galvilio.policy.NetworkType2;
import com.galvilio.quality.InterfaceProber.CheckConfig;
import com.galvilio.quality.InterfaceProber.CheckResult;
import com.galvilio.quality.InterfaceProberNative;
import com.galvilio.wam.service.AceService;

/** Helper class that adds wifi lock details to network probes. */
public class WifiInterfaceProber extends InterfaceProberNative
{
    /**
     * Optional wifi lock held while a probe runs. Only created for WiFi links.
     */
    private WifiManager.WifiLock wifiLock = null;

    /** Tag of the wifi lock. */
    private static String lockTag = "GalvilioInterfaceProberWifiLock";

    /**
     * Constructs a network prober that will use WiFi locks for its probes on WiFi networks.
     *
     * @param nwType The type of the network being probed
     */
    public WifiInterfaceProber(NetworkType2 nwType)
    {
        super(nwType);

        if (NetworkType2.WIFI.equals(nwType)) {
            // Only WIFI probers get a lock; for other types wifiLock stays null and doCheck skips
            // locking.
            wifiLock = AceService.getInstance().getNetworkStore().createWifiLock(lockTag);
        }
    }

    /**
     * Synchronized so concurrent probes on one prober cannot interleave acquire and release on the
     * shared lock.
     */
    @Override
    protected synchronized boolean doCheck(CheckConfig updateConfig, CheckResult updateResult)
    {
        if (wifiLock != null) {
            // The isHeld guards keep at most one acquire outstanding, matching the single release
            // after the check.
            if (!wifiLock.isHeld()) {
                wifiLock.acquire();
            }
        }

        // A native return of 0 counts as success.
        final boolean rc = (nativeDoCheck(updateConfig, updateResult) == 0);

        if (wifiLock != null) {
            if (wifiLock.isHeld()) {
                wifiLock.release();
            }
        }

        return rc;
    }
}
