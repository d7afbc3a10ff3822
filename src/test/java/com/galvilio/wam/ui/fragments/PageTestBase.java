package com.galvilio.wam.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.galvilio.wam.AppUtils;
import com.galvilio.wam.telkom.ui.TelkomWifiUI;
import com.galvilio.wam.ui.ScreenTestBase;

import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;

import static org.robolectric.Shadows.shadowOf;

/**
 * Opens one page of the running TelkomWifiUI, with TelkomAceService up.
 */
abstract class PageTestBase extends ScreenTestBase
{
    TelkomWifiUI ui;

    /** Launches the activity, opens the page and returns its fragment. */
    @SuppressWarnings("unchecked")
    <T extends Fragment> T open(String url) throws Exception
    {
        if (ui == null)
        {
            ui = launch(null);
        }
        ui.getTabManager().navigateTo(url);
        idle();
        return (T) ui.getSupportFragmentManager().findFragmentByTag(AppUtils.getUrlPrefix(url));
    }

    static String text(View root, int id)
    {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Joins a Wi-Fi network the way the platform reports it. */
    void joinWifi(String ssid) throws Exception
    {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID("AA:BB:CC:DD:EE:FF");
        shadowOf(info).setInetAddress(InetAddress.getByName("192.168.1.20"));
        shadowOf(wifi).setConnectionInfo(info);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).addNetwork(ShadowNetwork.newInstance(7), ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
    }
}
