package com.galvilio.wam.ui.fragments;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.galvilio.actions.EngineTestBase;
import com.galvilio.wam.AppUtils;
import com.galvilio.wam.telkom.ui.TelkomWifiUI;
import com.galvilio.wam.ui.ScreenTestBase;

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
        EngineTestBase.joinWifi(ssid, "AA:BB:CC:DD:EE:FF");
        idle();
    }
}
