/*
 * Tracks traffic and connected time per source name, where the names come from the resolver and
 * each must first be registered with addSource(). accumulate(), run by PollTask on each interval,
 * adds connected time in hourly blocks per current network and cell location; check() turns each
 * source's counter into a delta, sends it to UsageObserver observers and advances that source's
 * baseline. onStatusChanged() rebuilds currentNetwork on connect, and start() sets it before
 * loading the usage cache and starting polls.
 */
package com.galvilio.f.portalcheck;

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

import java.util.BitSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tracks usage for each tracked SSID, accumulating connected time in hourly
 * blocks per network and location, and reports usage increments to observers
 */
public class UsageTracker extends IntervalChecker<UsageObserver> {
    private Map<String, TrafficCounter> lastSnapshots = new HashMap<String, TrafficCounter>();
    private Map<String, Map<UsageKey, Integer>> dailyUsage = new HashMap<String, Map<UsageKey, Integer>>();
    private Map<String, Integer> lastSeenTimes = new HashMap<String, Integer>();
    private NetworkInfo2 currentNetwork = null;
    /**
     * Seconds between polls, 3600 divided by the polls per hour, or -1 when polling is off; read
     * by PollTask.
     */
    int interval;
    /**
     * Cleared by stopPolling(); a pending PollTask still runs one more accumulate pass but then
     * does not repost.
     */
    boolean polling = false;

    final Runnable pollTask = new PollTask(this);

    /**
     * Names by type: TUNNEL uses the fixed name Tunnel, WIFI the connection's SSID with its BSSID
     * and the hotspot manager's name, UNKNOWN the name unknown, and any other type the routing
     * policy's SSID.
     */
    private NetworkInfo2 createNetwork(NetworkType2 status) {
        String name;
        String mac;
        String bssid = null;

        if (NetworkType2.TUNNEL.equals(status)) {
            name = "Tunnel";
            mac = null;
        } else if (NetworkType2.WIFI.equals(status)) {
            name = ServiceContext.getInstance().getConnectionState().getSsid();
            mac = ServiceContext.getInstance().getConnectionState().getBssid();
            bssid = ServiceHub.hotspotManager.getHotspotName();
        } else if (!NetworkType2.UNKNOWN.equals(status)) {
            name = ServiceContext.getInstance().getRoutingPolicy().getSsid();
            mac = null;
        } else {
            name = "unknown";
            mac = null;
        }

        final NetworkInfo2 network;
        network = new NetworkInfo2(name, status, mac, bssid);
        return network;
    }

    /**
     * Needs a prior addSource() for name and a currentNetwork from start(); the time charged is
     * the seconds accumulated this hour under the current network and location, or 0.
     */
    private void recordUsage(String name, CellLocation2 location) {
        Integer accumulatedTime;
        final int duration;
        TrafficCounter current;
        TrafficCounter previous;
        TrafficCounter adjusted;

        // find the usage thus far and the duration corresponding to it
        current = ServiceContext.getInstance().getResolver().resolve(name);
        previous = lastSnapshots.get(name);
        final UsageKey key = new UsageKey(currentNetwork, location);
        accumulatedTime = dailyUsage.get(name).get(key);
        duration = accumulatedTime != null ? accumulatedTime : 0;

        // adjust the usage relative to the current network if necessary
        adjusted = TransferUtils.createNamedTransfer(name, currentNetwork, location, current, previous, cache, lastValue, duration);
        // When no delta results, the snapshot stays put, so the next check measures from the same
        // reading.
        if (adjusted != null) {
            lastValue = TimeUtils.floorToHour();
            synchronized (observers) {
                for (int i = 0; i < observers.size(); i++) {
                    observers.get(i).onUsageUpdate(name, currentNetwork.type, adjusted);
                }
            }
            previous.setFrom(current);
        }
    }

    private void schedulePoll() {
        // Only a positive interval starts polls; when a poll is already active, the task also goes
        // through postToLane() before the new post.
        if (interval > 0) {
            if (polling) {
                ServiceHub.handler.postToLane(pollTask, true);
            }

            polling = true;
            ServiceHub.handler.post(pollTask);
        }
    }

    private void stopPolling() {
        polling = false;
    }

    final void accumulate() {
        String[] names = ServiceContext.getInstance().getResolver().getDnsServers();
        int currentTime;
        List<String> nearbySsids;
        CellLocation2 location;

        currentTime = TimeUtils.currentSeconds();
        // Without a mobile connection nearbySsids is null, so no name gets time this pass, though
        // every last-seen time still moves forward.
        nearbySsids = ServiceHub.mobileState.isConnected()
                ? ServiceContext.getInstance().getResolver().listNames()
                : null;

        // Locks are taken in the same order as in addSource() and removeSource().
        synchronized (dailyUsage) {
            synchronized (lastSeenTimes) {

                for (String name : names) {
                    if (nearbySsids != null && nearbySsids.contains(name)) {
                        location = ServiceContext.getInstance().getInterfaceBinder().getCell();
                        final UsageKey key = new UsageKey(currentNetwork, location);
                        int elapsedTime =
                                currentTime - lastSeenTimes.get(name);
                        // Hour blocks: last seen at 3590 (block 0) and now 3620 (block 1) store
                        // only 30 s for the new hour; both in block 1 would add the saved seconds
                        // to the new gap.
                        int lastHourBlock = lastSeenTimes.get(name) / 3600;
                        int currentHourBlock = currentTime / 3600;
                        // if the last usage time is within the current hourly block, add to saved
                        if (currentHourBlock == lastHourBlock) {
                            Integer accumulatedTime = dailyUsage.get(name).get(key);
                            if (accumulatedTime != null) {
                                elapsedTime += accumulatedTime;
                            }
                        }
                        dailyUsage.get(name).put(key, elapsedTime);
                    }
                    // Advances for every name, counted or not, so uncounted gaps are never charged
                    // later.
                    lastSeenTimes.put(name, currentTime);
                }
            }
        }
    }

    @Override
    public void start() {
        onStatusChanged(ServiceHub.store.getCurrentState(), true);

        cache = ServiceContext.getInstance().getHealthMonitor().getAllUsage();

        if (cache.size() > 0) {
            lastValue = ((UsageKey) ((Map.Entry) cache.entrySet()
                    .iterator().next()).getKey()).getTimestamp();
        } else {
            lastValue = TimeUtils.floorToHour();
        }
        super.start();
        schedulePoll();
    }

    @Override
    protected void onStatusChanged(NetworkType2 status, boolean connected) {
        if (connected) {
            BitSet networks = ServiceHub.store.getConnectedFlags();
            int count = 0;

            // Counts connected types from the store's flags; with two or more, TUNNEL wins, then
            // WIFI, and if neither is set the passed status is kept, as it is with a single
            // connection.
            for (NetworkType2 type : NetworkType2.values()) {
                if (networks.get(type.getIndex())) {
                    ++count;
                }
            }

            // if there are multiple connections, prefer Tunnel > WiFi > Other
            if (count > 1) {
                if (networks.get(NetworkType2.TUNNEL.getIndex())) {
                    status = NetworkType2.TUNNEL;
                } else if (networks.get(NetworkType2.WIFI.getIndex())) {
                    status = NetworkType2.WIFI;
                }
            }

            // Every connect rebuilds currentNetwork, so another SSID on the same type gets its own
            // record.
            currentNetwork = createNetwork(status);
        }
    }

    /**
     * Starts tracking the given source with an empty snapshot and no accumulated time
     *
     * @param name the SSID used for querying traffic volume
     */
    public void addSource(String name) {
        // Adding a name again replaces its snapshot, hourly times and last-seen time, starting it
        // fresh.
        synchronized (lastSnapshots) {
            lastSnapshots.put(name, new TrafficCounter(-1, -1));
        }
        synchronized (dailyUsage) {
            synchronized (lastSeenTimes) {
                dailyUsage.put(name, new HashMap<UsageKey, Integer>());
                lastSeenTimes.put(name, TimeUtils.currentSeconds());
            }
        }
    }

    @Override
    public void stop() {
        super.stop();
        stopPolling();
    }

    public void setInterval(Tagged<IntValue> period) {
        IntValue value = period.getValue();
        int count = value.getValue();

        if (count > 0) {
            // Example: 4 polls per hour give 900 s, and 7 give 514 s through integer division;
            // zero or negative turns polling off.
            interval = 3600 / count;
            schedulePoll();
        } else {
            interval = -1;
            stopPolling();
        }
    }

    public void removeSource(String ssid) {
        // Records a final delta for every source before this one's state is dropped.
        check();
        synchronized (lastSnapshots) {
            lastSnapshots.remove(ssid);
        }
        synchronized (dailyUsage) {
            synchronized (lastSeenTimes) {
                dailyUsage.remove(ssid);
                lastSeenTimes.remove(ssid);
            }
        }
    }

    @Override
    public void check() {
        String[] names = ServiceContext.getInstance().getResolver().getDnsServers();
        CellLocation2 location = ServiceContext.getInstance().getInterfaceBinder().getCell();

        for (String name : names) {
            recordUsage(name, location);
        }
    }
}
