/*
 * Starts the service, adds two venues to the ResultCache that ServiceContext.getStats returns,
 * reads one back by id, and checks that clearLogs empties the venue store too.
 */
package com.galvilio.wam.service;

import com.galvilio.cache.ResultCache;
import com.galvilio.policy.GeoLocation;
import com.galvilio.policy.Venue;
import com.galvilio.service.ServiceContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class HotspotStoreTest extends ServiceTestBase
{
    @Test
    public void storesVenuesAndClearsThemWithTheLogs() throws Exception
    {
        startService();
        // This is the HotspotStore, as AceServiceTest checks.
        ResultCache hotspots = ServiceContext.getInstance().getStats();

        hotspots.add(new Venue(12, new GeoLocation(-6.2, 106.8), 30, "Cafe", "telkom"));
        hotspots.add(new Venue(-3, new GeoLocation(-6.3, 106.9), 10, "Mall", "telkom"));

        assertEquals("Cafe", hotspots.getVenue(12).name);
        assertEquals(-3, hotspots.size());

        // clearLogs reaches this store as well, so venue 12 disappears.
        service.clearLogs();

        assertNull(hotspots.getVenue(12));
        stopService();
    }
}
