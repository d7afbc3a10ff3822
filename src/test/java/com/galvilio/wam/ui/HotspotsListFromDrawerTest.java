/*
 * Opens the hotspot list from the drawer while Wi-Fi is offline, then gives a location fix and
 * checks the list orders venues by distance from it.
 */
package com.galvilio.wam.ui;

import android.location.LocationManager;
import android.widget.ListView;

import com.galvilio.wam.R;
import com.galvilio.wam.telkom.ui.TelkomWifiUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class HotspotsListFromDrawerTest extends ScreenTestBase
{
    @Test
    public void theListOpenedFromTheDrawerIsFilledAroundTheLocationFix() throws Exception
    {
        addHotspots();
        TelkomWifiUI ui = launch(null);
        online(false);
        ((ListView) ui.findViewById(R.id.main_left_drawer)).performItemClick(null, 1, 1);
        idle();

        locate(LocationManager.NETWORK_PROVIDER, -6.2350, 106.8295);

        assertListedNearestFirst(ui);
    }
}
