package com.galvilio.wam.service;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.galvilio.connectivity.WifiListener;
import com.galvilio.policy.NetworkType2;
import com.galvilio.policy.SecurityType;
import com.galvilio.service.ServiceHub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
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
        scan.capabilities = "[WPA2-PSK-CCMP][ESS]";
        scan.level = -50;
        shadowOf(wifi).setScanResults(Collections.singletonList(scan));
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        idle();

        assertEquals(1, seen.size());
        assertEquals(SecurityType.WPA_PSK, WifiService.fromScanResult(scan).securityType);

        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Cafe");
        shadowOf(info).setBSSID("AA:BB:CC:DD:EE:FF");
        shadowOf(info).setInetAddress(InetAddress.getByName("192.168.1.20"));
        shadowOf(wifi).setConnectionInfo(info);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).addNetwork(ShadowNetwork.newInstance(7), ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();

        assertEquals("Cafe", service.getNetworkStore().getSsid());
        assertEquals("aa:bb:cc:dd:ee:ff", service.getNetworkStore().getBssid());
        assertTrue(ServiceHub.store.getActiveFlags().get(NetworkType2.WIFI.getIndex()));

        stopService();
    }
}
