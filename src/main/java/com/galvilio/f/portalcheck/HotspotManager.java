/*
 * Matches the active Wi-Fi connection and a location fix to a stored venue and tells InfoListener
 * observers about the match. selectHotspot() picks the nearest in-range venue with a matching
 * partner, may create or rebuild a venue for connections not managed by the service, then passes
 * the result to setConnectedHotspot(), which updates the shared fields under this object's lock
 * before notifying observers. start() and stop() register and remove the listener objects that
 * drive it, and a started flag makes repeated calls do nothing.
 */
package com.galvilio.f.portalcheck;

import com.galvilio.connectivity.LocationListener;
import com.galvilio.connectivity.ProviderListener;
import com.galvilio.connectivity.WifiListener;
import com.galvilio.policy.GeoLocation;
import com.galvilio.policy.Venue;
import com.galvilio.policy.WifiNetwork;
import com.galvilio.diagnostics.EventLog;
import com.galvilio.service.ServiceContext;
import com.galvilio.service.ServiceHub;
import com.galvilio.util.IntValue;
import com.galvilio.util.ObserverList;
import com.galvilio.util.ScheduledTask;
import com.galvilio.util.Tagged;

import java.util.NoSuchElementException;

/**
 * Tracks the hotspot matching the active Wi-Fi connection and the current
 * location, and notifies observers when it changes
 */
public class HotspotManager extends ObserverList<InfoListener> {

    /**
     * connectedHotspot and hasLocation are written together under this object's lock; hasLocation
     * is true only when a non-null venue was set, and getConnectedHotspot() throws while it is
     * false.
     */
    Venue connectedHotspot = null;
    boolean hasLocation = false;
    boolean connectionReady = false;

    long lastScanTime = 0;
    private boolean scanning = false;

    private ScheduledTask scanTask = new CheckTask(this, ServiceHub.handler);
    private final StateListener wifiStateListener = new ReadyResetListener(this);
    private final WifiListener connectionListener = new NameChangeListener(this);
    private final LocationListener networkListener = new ResultListener(this);

    int domesticCount = 0;
    int internationalCount = 0;

    private final ProviderListener stateListener = new ReloadListener(this);

    private final ScheduledTask timeoutTask = new InfoUpdateTask(this, ServiceHub.handler);

    /**
     * Counts downward for synthetic venue ids; selectHotspot() only makes one when the counter is
     * zero or below, so at its starting value of 1 none is created.
     */
    int syntheticIdCounter = 1;
    private final Runnable refreshTask = new ValueRefresher(this);
    private boolean started = false;
    private Tagged<IntValue> locationProvider;

    final void selectHotspot(GeoLocation gps, int accuracy, WifiNetwork connection) {
        Venue hotspot = null;
        int distance = -1;
        // Without a location provider value the range is 0 metres, so only venues whose truncated
        // distance is 0 can match.
        int maxDistance = locationProvider != null && locationProvider.getValue() != null ? ((IntValue) locationProvider.getValue()).getValue() : 0;

        // pick the closest venue within range whose partner is one of the connection's partners
        for (Venue venue : connection.serviceManaged
                ? ServiceContext.getInstance().getStats().getEntries(gps)
                : ServiceContext.getInstance().getStats().getEntriesFor(connection.ssid)) {
            // Kilometres become whole metres by truncation: 0.2504 km gives 250, which matches
            // when the range is at least 250 and it is closer than the best so far; on equal
            // distances the first venue found is kept.
            int offset = (int) (1000 * GeoLocation.distanceKm(gps,
                    new GeoLocation(venue.coordinate.latitude, venue.coordinate.longitude)));

            if (offset <= maxDistance
                    && (hotspot == null || offset < distance)
                    && connection.partners.contains(venue.partner)) {
                distance = offset;
                hotspot = venue;
            }
        }

        if (!connection.serviceManaged) {
            if (hotspot == null
                    && syntheticIdCounter <= 0) {
                int replacementId;
                // The decrement runs under this object's lock; from 0 it yields id -1 and leaves
                // the counter at -1 for the next one.
                synchronized (this) {
                    // synthetic hotspot ids count downwards
                    replacementId = --syntheticIdCounter;
                }
                hotspot = new Venue(replacementId, gps, accuracy, connection.ssid, ServiceContext.getInstance().getNetworkState().getDefaultProvider());
                ServiceContext.getInstance().getStats().add(hotspot);
            } else if (hotspot != null && hotspot.category > accuracy) {
                hotspot = new Venue(hotspot.id, gps, accuracy, connection.ssid, hotspot.partner);
                ServiceContext.getInstance().getStats().add(hotspot);
            }
        }

        // once a hotspot has been determined, notify observers and log the connection
        setConnectedHotspot(hotspot);
    }

    /**
     * A null venue clears the match and the log entry but returns before observers are called;
     * observers are notified outside the lock on this object, holding only the observer list lock.
     */
    private void setConnectedHotspot(Venue hotspot) {
        synchronized (this) {
            connectedHotspot = hotspot;
            hasLocation = hotspot != null;
            logConnection();
            if (hotspot == null) {
                return;
            }
            ServiceContext.getInstance().getConnectionState().updateActiveConnection(hotspot);
        }
        synchronized (observers) {
            for (InfoListener observer : observers) {
                observer.onDataChanged(hotspot);
            }
        }
    }

    /**
     * The scanning flag keeps requestFine() and releaseFine() paired, so repeated starts or stops
     * do not request or release twice; the scan task is scheduled for 120 s.
     */
    final synchronized void startScanning() {
        if (!scanning) {
            ServiceContext.getInstance().getInterfaceBinder().requestFine();
            scanning = true;
            scanTask.dispatchIfScheduled();
            scanTask.scheduleAfter(120000L, true);
        }
    }

    final synchronized void stopScanning() {
        if (scanning) {
            ServiceContext.getInstance().getInterfaceBinder().releaseFine();
            scanning = false;
        }
    }

    /**
     * The log entry is replaced on each call and removed when no venue is set.
     */
    final void logConnection() {
        try {
            // throws while no location has been received yet
            Venue host = getConnectedHotspot();
            EventLog.getInstance().put("hotspot.connectedHotspot", "Connected to hotspot #" + host.id + ": " + host.name);
        } catch (NoSuchElementException e) {
            EventLog.getInstance().remove("hotspot.connectedHotspot");
        }
    }

    /**
     * Does nothing when the venue id is no longer stored; otherwise the current match is refreshed
     * with observer notice, or another connection's venue is swapped for the stored one.
     */
    public void updateHotspot(Venue hotspot) {
        // make sure this hotspot still exists
        Venue matchingHotspot = ServiceContext.getInstance().getStats().getVenue(hotspot.id);

        if (matchingHotspot != null) {
            if (hotspot.equals(connectedHotspot)) {
                setConnectedHotspot(matchingHotspot);
            } else {
                ServiceContext.getInstance().getConnectionState().replaceConnection(hotspot, matchingHotspot);
            }
        }
    }

    /**
     * Re-reads the synthetic id counter after the venue cache changed.
     */
    public void refresh() {
        ServiceHub.handler.post(refreshTask);
    }

    public void setLocationProvider(Tagged<IntValue> providerModeSelector) {
        this.locationProvider = providerModeSelector;
    }

    /**
     * Registers four listeners and posts refreshTask; stop() removes them in reverse order and
     * also stops scanning.
     */
    public void start() {
        if (!started) {
            started = true;
            ServiceContext.getInstance().getConnectionState().addListener(connectionListener);
            ServiceHub.store.addListener(wifiStateListener);
            ServiceContext.getInstance().getNetworkState().addListener(stateListener);
            ServiceContext.getInstance().getInterfaceBinder().addListener(networkListener);
            ServiceHub.handler.post(refreshTask);
        }
    }

    public void stop() {
        if (started) {
            started = false;
            stopScanning();
            ServiceContext.getInstance().getInterfaceBinder().removeListener(networkListener);
            ServiceContext.getInstance().getNetworkState().removeListener(stateListener);
            ServiceHub.store.removeListener(wifiStateListener);
            ServiceContext.getInstance().getConnectionState().removeListener(connectionListener);
        }
    }

    public synchronized Venue getConnectedHotspot() {
        if (!hasLocation) {
            throw new NoSuchElementException("Connected Hotspot not valid yet; missing location");
        }
        return connectedHotspot;
    }

    /**
     * Prefers the matched venue's partner, falls back to the active profile's first partner, and
     * returns null when there is no active profile or the fallback throws, such as on an empty
     * list.
     */
    public String getHotspotName() {
        WifiNetwork policy = ServiceContext.getInstance().getConnectionState().getActiveProfile();

        if (policy != null) {
            try {

                Venue venue = getConnectedHotspot();

                if (venue != null) {
                    // use the partner of the matched hotspot
                    return venue.partner;
                }
            } catch (NoSuchElementException e) {
                // no location match yet, fall back to the profile
            }

            try {
                // default to the first partner of the profile
                return policy.partners.get(0);
            } catch (Exception e) {
                // do nothing, just return null
            }
        }
        return null;
    }

    /**
     * While this 5 s task is pending, isConnected() returns false even if the connection is ready.
     */
    public void scheduleScan() {
        timeoutTask.scheduleAfter(5000L, false);
    }

    public int getDomesticCount() {
        return domesticCount;
    }

    public int getInternationalCount() {
        return internationalCount;
    }

    public boolean isConnected() {
        return !timeoutTask.isScheduled() && connectionReady;
    }
}
