/*
 * Turns traffic counter readings from the routing policy and the Wi-Fi connection into usage
 * deltas, charging connected time per network and cell location in hourly blocks and keeping
 * per-network totals for the billing cycle. start() must run before check(), getUsage() or
 * getSelectedNetworks(), since dailyUsage is null until start() loads the totals. Each accepted
 * delta is added to the totals, sent to UsageUpdateListener observers and made the new baseline.
 * The plan and billing-day setters skip notification when the new value equals the stored one.
 */
package com.galvilio.f.portalcheck;

import com.galvilio.connectivity.PortalBase;
import com.galvilio.connectivity.WifiController;
import com.galvilio.connectivity.WifiStatus;
import com.galvilio.policy.CellLocation2;
import com.galvilio.policy.NetworkInfo2;
import com.galvilio.policy.NetworkType2;
import com.galvilio.policy.TrafficCounter;
import com.galvilio.service.ServiceContext;
import com.galvilio.service.ServiceHub;
import com.galvilio.usage.UsageKey;
import com.galvilio.util.IntValue;
import com.galvilio.util.Tagged;
import com.galvilio.util.TimeUtils;
import com.galvilio.util.TransferUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Accumulates usage for each network and location in hourly blocks
 * and keeps per-network totals for the current billing cycle
 */
public class DataUsageAggregator extends IntervalChecker<UsageUpdateListener> {
    private Tagged<IntValue> mobilePlan;
    private Tagged<IntValue> wifiPlan;
    private Tagged<IntValue> roamingPlan;
    private Tagged<IntValue> billingDayReference;
    /**
     * Baselines start at (-1, -1); check() pairs the mobile one with the routing policy and the
     * Wi-Fi one with the connection state, and setFrom() advances them in place.
     */
    private TrafficCounter lastMobileSnapshot = new TrafficCounter(-1, -1);
    private TrafficCounter lastWifiSnapshot = new TrafficCounter(-1, -1);
    /**
     * Moves forward on every pass, even when no time is charged, so an idle gap is never charged
     * later.
     */
    private int lastMobileTime = TimeUtils.currentSeconds();
    private int lastWifiTime = TimeUtils.currentSeconds();
    private Map<NetworkInfo2, TrafficCounter> dailyUsage = null;
    private long nextResetTime = 0;

    /**
     * Seconds of connected time charged so far in the current hour, per network and cell location.
     */
    private final Map<UsageKey, Integer> hourlyUsageCache = new HashMap<UsageKey, Integer>();

    /**
     * Charges time and usage for one source; time is added only when its counter moved, and a null
     * counter updates the last-seen time but stores nothing.
     */
    private void accumulateUsage(WifiStatus broadcaster, TrafficCounter previous, int lastSeenTime, CellLocation2 location) {
        final NetworkType2 status = broadcaster.getState();
        String name = broadcaster.getSsid();
        TrafficCounter current;
        String bssid = null;
        String forwardingTable = null;

        current = broadcaster.getType();
        if (NetworkType2.WIFI.equals(status)) {
            bssid = ServiceContext.getInstance().getConnectionState().getBssid();
            forwardingTable = ServiceHub.hotspotManager.getHotspotName();
        }
        NetworkInfo2 network = new NetworkInfo2(name, status, bssid, forwardingTable);
        // add the elapsed time to the accumulated time if necessary
        final UsageKey key = new UsageKey(network, location);
        final int currentTime = TimeUtils.currentSeconds();
        final Integer accumulatedTime = hourlyUsageCache.get(key);
        int elapsedTime = 0;

        if (current != null
                && current.subtractKb(previous) != 0) {
            elapsedTime = currentTime - lastSeenTime;
        }

        // if the last usage time is for this same hour, add to saved
        int lastHourBlock = lastSeenTime / 3600;
        // Hour blocks are epoch seconds divided by 3600: last seen at 7190 (block 1) and now 7210
        // (block 2) starts a fresh hour holding only 20 s if traffic moved, while both in block 2
        // would add the cached seconds.
        int currentHourBlock = currentTime / 3600;

        if (accumulatedTime != null
                && currentHourBlock == lastHourBlock) {
            elapsedTime += accumulatedTime;
        }

        if (status == NetworkType2.WIFI) {
            lastWifiTime = currentTime;
        } else {
            lastMobileTime = currentTime;
        }

        // adjust the usage relative to the current network, if necessary
        if (current != null) {
            hourlyUsageCache.put(key, elapsedTime);
            // cache and lastValue come from IntervalChecker; when the transfer yields null the
            // baseline is left as is, so the next pass measures from the same reading.
            TrafficCounter adjusted =
                    TransferUtils.createTransfer(network, location, current, previous, cache, lastValue, elapsedTime);
            if (adjusted != null) {
                lastValue = TimeUtils.floorToHour();
                // Totals are keyed with the BSSID left null, so every access point of one SSID
                // adds into the same counter.
                NetworkInfo2 summaryKey = new NetworkInfo2(name, status, null, forwardingTable);
                TrafficCounter forSsid = dailyUsage.get(summaryKey);
                if (forSsid == null) {
                    // A copy: the first delta of an hour is also the usage record's own counter,
                    // which later deltas in that hour add to.
                    dailyUsage.put(summaryKey, new TrafficCounter(adjusted.getTxBytes(), adjusted.getRxBytes()));
                } else {
                    forSsid.addFrom(adjusted);
                }
                synchronized (observers) {
                    for (int i = 0; i < observers.size(); i++) {
                        observers.get(i).onUsage(broadcaster.getState(), adjusted);
                    }
                }
                previous.setFrom(current);
                // At most once per 24 hours after the last schedule, records older than a freshly
                // computed cycle start are purged.
                if (System.currentTimeMillis() > nextResetTime) {
                    // trim older records from all network interfaces
                    int start = computeCycleStart();
                    ServiceContext.getInstance().getHealthMonitor().purgeBefore(start);
                    scheduleNextReset();
                }
            }
        }
    }

    private void scheduleNextReset() {
        nextResetTime = System.currentTimeMillis() + 86400000L;
    }

    /**
     * Returns the stored counter itself, or a new zero counter when the network has no total this
     * cycle.
     */
    public TrafficCounter getUsage(NetworkInfo2 network) {
        TrafficCounter usageTally = dailyUsage.get(network);

        return usageTally != null ? usageTally : new TrafficCounter(0, 0);
    }

    @Override
    public void start() {
        // Everything the checks read is loaded before super.start(), so the first check finds
        // dailyUsage and cache set.
        int start = computeCycleStart();
        // trim older records from all network interfaces
        ServiceContext.getInstance().getHealthMonitor().purgeBefore(start);
        scheduleNextReset();
        dailyUsage = ServiceContext.getInstance().getHealthMonitor().getTotals(start, TimeUtils.currentSeconds());
        cache = ServiceContext.getInstance().getHealthMonitor().getAllUsage();
        // With stored usage, lastValue is the timestamp of the first key the iterator yields;
        // otherwise it is the current hour, floored.
        if (cache.size() > 0) {
            lastValue = ((UsageKey) ((Map.Entry) cache.entrySet()
                    .iterator().next()).getKey()).getTimestamp();
        } else {
            lastValue = TimeUtils.floorToHour();
        }
        super.start();
    }

    @Override
    public void stop() {
        super.stop();
    }

    /**
     * An equal plan is ignored; otherwise the plan is replaced and every observer gets onStop,
     * even when no plan was stored before. The other setters follow this pattern with their own
     * callbacks.
     */
    public void setMobilePlan(Tagged<IntValue> mobilePlanName) {
        if (this.mobilePlan != null) {
            if (this.mobilePlan.equals(mobilePlanName)) {
                return;
            }
        }
        this.mobilePlan = mobilePlanName;
        synchronized (observers) {
            for (int i = 0; i < observers.size(); i++) {
                observers.get(i).onStop();
            }
        }
    }

    @Override
    public void check() {
        // Both sources share one cell location per check, and a null source is skipped.
        PortalBase currentRouting = ServiceContext.getInstance().getRoutingPolicy();
        WifiController currentConnection = ServiceContext.getInstance().getConnectionState();
        CellLocation2 location = ServiceContext.getInstance().getInterfaceBinder().getCell();

        if (currentRouting != null) {
            accumulateUsage(currentRouting, lastMobileSnapshot, lastMobileTime, location);
        }
        if (currentConnection != null) {
            accumulateUsage(currentConnection, lastWifiSnapshot, lastWifiTime, location);
        }

    }

    public void setWifiPlan(Tagged<IntValue> wifiPlanName) {
        if (this.wifiPlan != null) {
            if (this.wifiPlan.equals(wifiPlanName)) {
                return;
            }
        }
        this.wifiPlan = wifiPlanName;
        synchronized (observers) {
            for (int i = 0; i < observers.size(); i++) {
                observers.get(i).onRefresh();
            }
        }
    }

    /**
     * Returns a new list of the cycle-total networks whose type is FOUR_G or LTE.
     */
    public List<NetworkInfo2> getSelectedNetworks() {
        List<NetworkInfo2> wan = new ArrayList<NetworkInfo2>();

        for (NetworkInfo2 network : dailyUsage.keySet()) {
            if (network.type == NetworkType2.FOUR_G
                    || network.type == NetworkType2.LTE) {
                wan.add(network);
            }
        }

        return wan;
    }

    public void setRoamingPlan(Tagged<IntValue> roamingPlanName) {
        if (this.roamingPlan != null) {
            if (this.roamingPlan.equals(roamingPlanName)) {
                return;
            }
        }
        this.roamingPlan = roamingPlanName;
        synchronized (observers) {
            for (int i = 0; i < observers.size(); i++) {
                observers.get(i).onReset();
            }
        }
    }

    /**
     * Returns the cycle start in epoch seconds; a missing or zero billing day counts as day 1.
     */
    public int computeCycleStart() {
        Calendar calendar = Calendar.getInstance();
        int cycleStartDay = 1;

        if (billingDayReference != null
                && billingDayReference.getValue() != null
                && ((IntValue) billingDayReference.getValue()).getValue() != 0) {
            cycleStartDay = ((IntValue) billingDayReference.getValue()).getValue();
        }
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // if the cycle started earlier this month, move back to its start day
        if (day > cycleStartDay) {
            // Example with billing day 15: on the 20th the cycle began on the 15th of this month,
            // on the 10th it began on the 15th of last month, and on the 15th itself the date
            // stays today.
            calendar.set(Calendar.DAY_OF_MONTH, cycleStartDay);
            // otherwise, if today is before the start day, the cycle started last month
        } else if (day < cycleStartDay) {
            calendar.add(Calendar.MONTH, -1);
            calendar.set(Calendar.DAY_OF_MONTH, cycleStartDay);
        }
        // The Calendar keeps the current time of day; the modulo then drops it by whole
        // 86,400-second days, so the boundary is midnight UTC rather than local midnight.
        int start = (int) (calendar.getTime().getTime() / 1000);

        return start - start % 86400;
    }

    /**
     * Observers get onStart; the stored day is read by the next computeCycleStart().
     */
    public void setBillingDay(Tagged<IntValue> dayOfMonth) {
        if (this.billingDayReference != null) {
            if (this.billingDayReference.equals(dayOfMonth)) {
                return;
            }
        }
        this.billingDayReference = dayOfMonth;
        synchronized (observers) {
            for (int i = 0; i < observers.size(); i++) {
                observers.get(i).onStart();
            }
        }
    }

    public Tagged<IntValue> getMobilePlan() {
        return mobilePlan;
    }

    public Tagged<IntValue> getRoamingPlan() {
        return roamingPlan;
    }
}
