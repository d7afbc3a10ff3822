/*
 * Navigates to the hotspots page while Wi-Fi is offline and checks the list shows the Jakarta
 * venues nearest first.
 */
package com.galvilio.wam.ui;

import com.galvilio.wam.telkom.ui.TelkomWifiUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HotspotsListTest extends ScreenTestBase
{
    @Test
    public void withTheMapOffHotspotsOpensTheListNearestFirst() throws Exception
    {
        addHotspots();
        TelkomWifiUI ui = launch(null);
        online(false);
        // Here the centre the list sorts from comes from the URL's query rather than a location
        // fix.
        ui.getTabManager().navigateTo("prav://hotspots?latitude=-6.2350&longitude=106.8295");
        idle();

        assertListedNearestFirst(ui);
    }
}
