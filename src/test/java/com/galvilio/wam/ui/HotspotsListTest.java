package com.galvilio.wam.ui;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvilio.wam.R;
import com.galvilio.wam.telkom.ui.TelkomWifiUI;
import com.galvilio.wam.ui.fragments.HotspotsListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class HotspotsListTest extends ScreenTestBase
{
    @Test
    public void withTheMapOffHotspotsOpensTheListNearestFirst() throws Exception
    {
        addHotspots();
        TelkomWifiUI ui = launch(null);
        online(false);
        ui.getTabManager().navigateTo("prav://hotspots?latitude=-6.2350&longitude=106.8295");
        idle();

        HotspotsListFragment list = (HotspotsListFragment) ui.getSupportFragmentManager()
                .findFragmentByTag("prav://hotspots/list");
        assertNotNull(list);
        LinearLayout rows = (LinearLayout) list.getView().findViewById(R.id.offlineHotspots_hotspots);
        String[] nearestFirst = {"Kios B", "Kios A", "Cafe Thamrin", "Plaza Senayan"};
        assertEquals(nearestFirst.length, rows.getChildCount());
        for (int i = 0; i < nearestFirst.length; i++)
        {
            TextView name = (TextView) rows.getChildAt(i).findViewById(R.id.hotspotrow_name);
            assertEquals(nearestFirst[i], name.getText().toString());
        }
    }
}
