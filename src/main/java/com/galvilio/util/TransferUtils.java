/*
 * Turns two traffic counter samples into a byte delta and folds it into a caller-owned usage map
 * keyed by name, network and cell location, reporting records to the health monitor. Both public
 * methods funnel into createTransferInternal, the unnamed one passing a null name. On invalid
 * input it only copies current into last and returns null. When the given time slot is not the
 * current one, it reports and clears the whole map before adding the new delta, and writes to the
 * map synchronize on the map itself.
 */
package com.galvilio.util;

import com.galvilio.policy.CellLocation2;
import com.galvilio.policy.CostType;
import com.galvilio.policy.NetworkInfo2;
import com.galvilio.policy.TrafficCounter;
import com.galvilio.service.ServiceContext;
import com.galvilio.service.ServiceHub;
import com.galvilio.usage.UsageKey;
import com.galvilio.usage.UsageRecord;

import java.util.Map;

public class TransferUtils {
    public static TrafficCounter createTransfer(NetworkInfo2 network, CellLocation2 cellLocation,
                                                TrafficCounter current, TrafficCounter last,
                                                Map <UsageKey, UsageRecord> usage, int timeStamp, int used) {
        return createTransferInternal(null, network, cellLocation, current, last, usage, timeStamp, used);
    }

    public static TrafficCounter createNamedTransfer(String name, NetworkInfo2 network, CellLocation2 cellLocation,
                                                     TrafficCounter current, TrafficCounter last,
                                                     Map <UsageKey, UsageRecord> usage, int timeStamp, int used) {
        return createTransferInternal(name, network, cellLocation, current, last, usage, timeStamp, used);
    }

    private static TrafficCounter createTransferInternal(String name, NetworkInfo2 network, CellLocation2 cellLocation,
                                                         TrafficCounter current, TrafficCounter last,
                                                         Map <UsageKey, UsageRecord> usage, int timeStamp, int used) {
        // With no valid network, a negative total or counters that went backwards,
        // only resync 'last' with 'current' and report nothing.
        if ((network == null) || !network.isValid() || (last.getTotalBytes() < 0) ||
                (last.getTxBytes() > current.getTxBytes()) || (last.getRxBytes() > current.getRxBytes())) {
            last.setFrom(current);
            return null;
        }
        // Example: last tx=1000, rx=5000 and current tx=1500, rx=9000 give a delta of tx=500,
        // rx=4000; the earlier check guarantees neither part is negative.
        TrafficCounter delta = new TrafficCounter(
                current.getTxBytes() - last.getTxBytes(),
                current.getRxBytes() - last.getRxBytes());

        // A timeStamp outside the current slot means the map holds old records; each one with data
        // or time is reported, then all are dropped, and the new record below is created in the
        // emptied map.
        if (timeStamp != TimeUtils.currentTimeSlot()) {
            // clear expired records

            synchronized (usage) {
                // report all valid data before clearing
                for (UsageRecord usageRecord : usage.values()) {
                    if (usageRecord.usage.getTotalKb() > 0 || usageRecord.time > 0) {
                        ServiceContext.getInstance().getHealthMonitor().addRecord(usageRecord);
                    }
                }

                usage.clear();
            }

        }

        // get or create new record for this request
        UsageKey ukey = new UsageKey(name, network, cellLocation);
        // The lookup itself is not synchronized; only the flush above and the put below lock on
        // the map.
        UsageRecord record = usage.get(ukey);
        CostType cost = ServiceHub.store.getCostType(network.name, network.type);

        if (record == null) {
            record = new UsageRecord(ukey, delta, cost, used);

            // the usage map itself serves as the lock
            synchronized (usage) {
                usage.put(ukey, record);
            }
        } else {
            // An existing record accumulates the byte delta, but its cost and time are replaced
            // with this call's values rather than summed.
            record.usage.addFrom(delta);
            record.cost = cost;
            record.time = used;
        }

        // report new data for each request
        if (record.usage.getTotalKb() > 0 || record.time > 0) {
            // Reporting happens on every call that carries data or time, so the same record may be
            // passed to the health monitor many times within one slot.
            ServiceContext.getInstance().getHealthMonitor().addRecord(record);
        }

        return delta;
    }
}
