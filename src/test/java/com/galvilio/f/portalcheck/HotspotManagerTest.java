/*
 * Sets up the service host, a hotspot database, the Wi-Fi and location controllers and a hotspot
 * distance of 250, stores three venues, and connects Wi-Fi to a profile of partner p1. A location
 * fix is then fed through the location controller. The test expects the hotspot manager to publish
 * exactly one venue to its listener, report it as the connected hotspot with the partner name, and
 * record it in the event log. Before any fix, asking for the connected hotspot must throw
 * NoSuchElementException.
 */
package com.galvilio.f.portalcheck;

import com.galvilio.connectivity.ProviderManager;
import com.galvilio.diagnostics.EventLog;
import com.galvilio.policy.AuthType;
import com.galvilio.policy.GeoLocation;
import com.galvilio.policy.SecurityType;
import com.galvilio.policy.Venue;
import com.galvilio.policy.WifiNetwork;
import com.galvilio.policy.node.ConfigNode;
import com.galvilio.policy.node.HotspotDistanceNode;
import com.galvilio.service.ServiceContext;
import com.galvilio.service.ServiceHub;
import com.galvilio.wam.service.LocationControllerImpl;
import com.galvilio.wam.service.WifiService;
import com.galvilio.wam.service.database.HotspotStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Stack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * ServiceHub.hotspotManager: a location fix while connected picks the nearest venue of the connection's
 * partner within the hotspot distance.
 */
@RunWith(RobolectricTestRunner.class)
public class HotspotManagerTest
{
    @Test
    public void aFixPicksTheNearestVenueOfThePartnerWithinRange()
    {
        DataUsageAggregatorTest.Host.install();
        HotspotStore venues = new HotspotStore();
        venues.open();
        WifiService wifi = new WifiService(RuntimeEnvironment.getApplication());
        LocationControllerImpl location = new LocationControllerImpl();
        // The provider manager is a stub that lists no providers and ignores calls; the test only
        // needs some network state set.
        ServiceContext.getInstance().setNetworkState(new ProviderManager()
        {
            public List<String> getProviderList() { return null; }
            public void refreshProviders() { }
            public void selectProvider(String pkg) { }
        });
        ConfigNode distance = new HotspotDistanceNode(250);
        Stack<ConfigNode> stack = new Stack<ConfigNode>();
        stack.push(distance);
        // The distance node is processed before the manager starts, so the range of 250 is in
        // place when the fix is handled.
        distance.process(stack);

        // About 110 m, 55 m and 2 km north of the fix; the closest one belongs to another partner.
        venues.add(new Venue(1, new GeoLocation(-6.2010, 106.8), 10, "Cafe", "p1"));
        venues.add(new Venue(2, new GeoLocation(-6.2005, 106.8), 10, "Cafe", "p2"));
        venues.add(new Venue(3, new GeoLocation(-6.1820, 106.8), 10, "Cafe", "p1"));
        // The profile's partner is p1, which rules out venue 2 although it is closest; venue 3 is
        // p1 but about 2 km away, past the 250 range, which leaves venue 1.
        wifi.activeProfile = new WifiNetwork("Cafe", false, SecurityType.OPEN, AuthType.NONE, null, null, "p1", true);

        final List<Venue> published = new ArrayList<Venue>();
        ServiceHub.hotspotManager.addListener(new InfoListener()
        {
            @Override
            public void onDataChanged(Venue hotspot)
            {
                published.add(hotspot);
            }
        });
        ServiceHub.hotspotManager.start();
        try {
            // With no fix yet, the lookup is expected to throw; reaching the next line fails the
            // test.
            ServiceHub.hotspotManager.getConnectedHotspot();
            throw new AssertionError("no hotspot before a fix");
        } catch (NoSuchElementException expected) {
        }

        location.setLocation(new GeoLocation(-6.2, 106.8), 20);

        assertEquals(1, published.size());
        assertEquals(1, published.get(0).id);
        assertEquals(1, ServiceHub.hotspotManager.getConnectedHotspot().id);
        assertEquals("p1", ServiceHub.hotspotManager.getHotspotName());
        assertTrue(EventLog.getInstance().get("hotspot.connectedHotspot").getBody().startsWith("Connected to hotspot #1"));
        // The manager is a shared ServiceHub field, so it is stopped to keep it from reacting in
        // later tests.
        ServiceHub.hotspotManager.stop();
    }
}
