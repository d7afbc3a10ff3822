package com.galvilio.f.portalcheck;

import com.galvilio.f.d.a.usage.MonthlyPlanSize;
import com.galvilio.policy.NetworkInfo2;
import com.galvilio.policy.NetworkType2;
import com.galvilio.policy.TrafficCounter;
import com.galvilio.policy.node.ConfigNode;
import com.galvilio.service.ServiceHub;
import com.galvilio.usage.UsageRecord;
import com.galvilio.util.TimeUtils;
import com.galvilio.wam.service.LocationControllerImpl;
import com.galvilio.wam.service.NetworkStatusMonitor;
import com.galvilio.wam.service.database.SqliteUsageStore;
import com.galvilio.wam.telkom.TelkomAceService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.Stack;

import static org.junit.Assert.assertEquals;

/**
 * ServiceHub.tracker: mobile traffic read at each check lands in the usage database as one record
 * per network and hour, and adds up in the billing-cycle totals.
 */
@RunWith(RobolectricTestRunner.class)
public class DataUsageAggregatorTest
{
    /** Gives the components the service as their context, without starting it. */
    static class Host extends TelkomAceService
    {
        static void install()
        {
            setInstance(Robolectric.buildService(TelkomAceService.class).get());
        }
    }

    /** The mobile network with its interface byte counters under the test's control. */
    static class Mobile extends NetworkStatusMonitor
    {
        TrafficCounter traffic = null;

        @Override
        public TrafficCounter getType()
        {
            return traffic;
        }

        @Override
        public String getSsid()
        {
            return "Operator";
        }
    }

    @Test
    public void trafficWithinAnHourIsOneRecordAndAddsToTheCycleTotal() throws Exception
    {
        Host.install();
        SqliteUsageStore store = new SqliteUsageStore();
        store.open();
        new LocationControllerImpl();
        Mobile mobile = new Mobile();
        ConfigNode plan = new MonthlyPlanSize(500);
        Stack<ConfigNode> stack = new Stack<ConfigNode>();
        stack.push(plan);
        plan.process(stack);
        ServiceHub.tracker.start();

        // The first reading is the baseline; two later ones, a second apart, count.
        mobile.traffic = new TrafficCounter(1000, 1000);
        ServiceHub.tracker.check();
        mobile.traffic = new TrafficCounter(2000, 4000);
        ServiceHub.tracker.check();
        Thread.sleep(1100);
        mobile.traffic = new TrafficCounter(4000, 8000);
        ServiceHub.tracker.check();

        Map<?, UsageRecord> records = store.getAllUsage();
        assertEquals(1, records.size());
        UsageRecord record = records.values().iterator().next();
        assertEquals("Operator", record.key.getNetwork().name);
        assertEquals(TimeUtils.floorToHour(), record.key.getTimestamp());
        assertEquals(3000, record.usage.getTxBytes());
        assertEquals(7000, record.usage.getRxBytes());

        NetworkInfo2 network = new NetworkInfo2("Operator", NetworkType2.FOUR_G, null, null);
        assertEquals(10000, ServiceHub.tracker.getUsage(network).getTotalBytes());
        assertEquals(network, ServiceHub.tracker.getSelectedNetworks().get(0));
        assertEquals(500, ServiceHub.tracker.getMobilePlan().getValue().getValue());
    }
}
