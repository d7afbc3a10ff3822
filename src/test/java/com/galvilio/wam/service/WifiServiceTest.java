/*
 * Feeds a Wi-Fi scan result and then a connection through Robolectric's WifiManager shadow. It
 * checks that a listener on the service's network store receives the scan list, and that the
 * scan's capabilities map to WPA_PSK. It then checks that the store takes the joined network's
 * SSID and lower-cased BSSID and that the shared state marks Wi-Fi as connected.
 */
package com.galvilio.wam.service;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.galvilio.actions.EngineTestBase;
import com.galvilio.connectivity.WifiListener;
import com.galvilio.policy.NetworkType2;
import com.galvilio.policy.SecurityType;
import com.galvilio.service.ServiceHub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WifiServiceTest extends ServiceTestBase
{
    @Test
    public void scanResultsAndConnectionReachWifiServiceAndStateTracker() throws Exception
    {
        startService();
        Context app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Final so the anonymous listener below can add to it; it collects every element of every
        // scan list delivered.
        final List<Object> seen = new ArrayList<>();
        service.getNetworkStore().addListener(new WifiListener() {
            @Override
            public void onScanResults(List list) {
                seen.addAll(list);
            }
        });

        ScanResult scan = new ScanResult();
        scan.SSID = "Cafe";
        scan.BSSID = "AA:BB:CC:DD:EE:FF";
        // This capabilities string must map to SecurityType.WPA_PSK, which the check after the
        // broadcast confirms.
        scan.capabilities = "[WPA2-PSK-CCMP][ESS]";
        scan.level = -50;
        shadowOf(wifi).setScanResults(Collections.singletonList(scan));
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        // The broadcast is delivered only when queued work runs, so the listener has filled seen
        // after this.
        idle();

        assertEquals(1, seen.size());
        assertEquals(SecurityType.WPA_PSK, WifiService.fromScanResult(scan).securityType);

        EngineTestBase.joinWifi("Cafe", "AA:BB:CC:DD:EE:FF");
        idle();

        assertEquals("Cafe", service.getNetworkStore().getSsid());
        // The BSSID was joined in upper case and is read back in lower case.
        assertEquals("aa:bb:cc:dd:ee:ff", service.getNetworkStore().getBssid());
        // The connected flags are indexed by network type, so the Wi-Fi bit is read at WIFI's
        // index.
        assertTrue(ServiceHub.store.getConnectedFlags().get(NetworkType2.WIFI.getIndex()));

        stopService();
    }
}
