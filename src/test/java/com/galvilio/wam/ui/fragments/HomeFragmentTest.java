/*
 * Adds three hotspot venues, places the device at the first one and joins the Wi-Fi network of the
 * same name. The home page must then show that network, and it must count and list only the two
 * venues close by.
 */
package com.galvilio.wam.ui.fragments;

import android.view.View;

import com.galvilio.cache.ResultCache;
import com.galvilio.policy.GeoLocation;
import com.galvilio.policy.Venue;
import com.galvilio.service.ServiceContext;
import com.galvilio.wam.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest extends PageTestBase
{
    @Test
    public void homeShowsTheConnectedNetworkAndTheHotspotsNearby() throws Exception
    {
        ResultCache hotspots = ServiceContext.getInstance().getStats();
        hotspots.add(new Venue(12, new GeoLocation(-6.2, 106.8), 30, "Cafe", "telkom"));
        hotspots.add(new Venue(13, new GeoLocation(-6.201, 106.801), 30, "Mall", "telkom"));
        // The first two venues differ by 0.001 degrees on each axis, roughly 150 m, while this one
        // is thousands of kilometres off, so it must be left out of the count of 2.
        hotspots.add(new Venue(14, new GeoLocation(40.7, -74.0), 30, "Far away", "telkom"));
        ServiceContext.getInstance().getInterfaceBinder().setLocation(new GeoLocation(-6.2, 106.8), 10);
        joinWifi("Cafe");

        View home = open("prav://home").getView();

        assertEquals("Wi-Fi: Cafe", text(home, R.id.home_connection_network));
        assertEquals("2", text(home, R.id.home_nearby_hotspots));
        assertEquals(2, ((android.view.ViewGroup) home.findViewById(R.id.home_hotspots_nearby_list)).getChildCount());
    }
}
