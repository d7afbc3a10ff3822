/*
 * Checks that the usage store, reached through ServiceContext once the service has started,
 * replaces a network record written twice under one key, keeps an app record out of getAllUsage
 * while getUsageForApp still finds it, and empties when the service clears its logs.
 */
package com.galvilio.wam.service;

import com.galvilio.policy.CostType;
import com.galvilio.policy.NetworkInfo2;
import com.galvilio.policy.NetworkType2;
import com.galvilio.policy.TrafficCounter;
import com.galvilio.service.ServiceContext;
import com.galvilio.usage.UsageKey;
import com.galvilio.usage.UsageRecord;
import com.galvilio.usage.UsageStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UsageStoreTest extends ServiceTestBase
{
    @Test
    public void keepsUsageRecordsUntilCleared() throws Exception
    {
        startService();
        UsageStore usage = ServiceContext.getInstance().getHealthMonitor();
        NetworkInfo2 cafe = new NetworkInfo2("Cafe", NetworkType2.WIFI, "aa:bb:cc:dd:ee:ff", "telkom");
        // Record times are in seconds since the epoch; going back 3600 puts every record an hour
        // before now.
        int anHourAgo = (int) (System.currentTimeMillis() / 1000) - 3600;

        usage.addRecord(new UsageRecord(new UsageKey(cafe, null, anHourAgo), new TrafficCounter(100, 2000), CostType.FIXED, 60));
        // Written again under the same key, the record is replaced, not added.
        usage.addRecord(new UsageRecord(new UsageKey(cafe, null, anHourAgo), new TrafficCounter(300, 4000), CostType.FIXED, 90));
        // Same network and time as the records above, but the key also names a package, which
        // makes it a per-app record.
        usage.addRecord(new UsageRecord(new UsageKey("com.example.app", cafe, null, anHourAgo), new TrafficCounter(5, 6), CostType.FIXED, 10));

        // The whole store covers records older than now.
        Map<UsageKey, UsageRecord> all = usage.getAllUsage();
        assertEquals(1, all.size());
        // 4000 is the received-byte count of the second write, so the first record's 2000 is gone.
        assertEquals(4000, all.values().iterator().next().usage.getRxBytes());
        assertEquals(1, usage.getUsageForApp("com.example.app").size());

        // Clearing the logs on the service empties the same store the test reads through
        // ServiceContext.
        service.clearLogs();

        assertTrue(usage.getAllUsage().isEmpty());
        stopService();
    }
}
