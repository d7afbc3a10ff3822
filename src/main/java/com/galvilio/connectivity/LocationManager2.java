/*
 * Abstract location core that reference-counts coarse and fine provider users, keeps the last fix
 * and cell, notifies LocationListener observers and mirrors its state into EventLog. Subclasses
 * supply the provider start and stop calls and onHandlerTick, which the four interval handlers
 * call when their values are set. ListenerModeHandler drives the request and release methods
 * through setStateRequest, so each request must be matched by one release. The counts are changed
 * only under the instance lock.
 */
package com.galvilio.connectivity;

import com.galvilio.diagnostics.LogEvent;
import com.galvilio.diagnostics.EventLog;
import com.galvilio.policy.CellLocation2;
import com.galvilio.policy.GeoLocation;
import com.galvilio.util.ObjectState;
import com.galvilio.util.ObserverList;
import com.galvilio.util.Tagged;
import com.galvilio.util.IntValue;

public abstract class LocationManager2 extends ObserverList<LocationListener> {

    /**
     * Both start with null values; the cell is set through onCellChanged and the mode through
     * setStateRequest.
     */
    private ObjectState cellHandler = new CellLocationHandler(this, null);
    private ObjectState stateHandler = new ListenerModeHandler(this, null);
    /**
     * Default interval values are 120, 30, 5 and 5, each wrapped in a Tagged with flag true.
     */
    public ObjectState longHandler = new LongIntervalHandler(this,
            new Tagged<IntValue>(new IntValue(120), true));
    public ObjectState mediumHandler = new MediumIntervalHandler(this,
            new Tagged<IntValue>(new IntValue(30), true));
    public ObjectState shortHandler = new ShortIntervalHandler(this,
            new Tagged<IntValue>(new IntValue(5), true));
    public ObjectState fastHandler = new FastIntervalHandler(this,
            new Tagged<IntValue>(new IntValue(5), true));
    /**
     * accuracy is -1 while no fix is held; both are cleared once neither coarse nor fine users
     * remain.
     */
    private GeoLocation lastLocation = null;
    private int accuracy = -1;
    /**
     * A provider is started when its count goes from 0 to 1 and stopped when the count drops back
     * to 0.
     */
    protected int coarseCount = 0;
    protected int fineCount = 0;

    public abstract long getDuration();

    /**
     * Builds a multi-line summary with Cell ID and Location Area Code, then Latitude, Longitude
     * and Accuracy such as 25m; each part is omitted when absent, giving an empty string if both
     * are. The previous location.Current entry is removed before the new one is put.
     */
    private void broadcastLocation() {
        StringBuffer builder = new StringBuffer();

        if (cellHandler.getValue() != null) {
            builder.append("Cell ID: ");
            builder.append(((CellLocation2) cellHandler.getValue()).getCellId());
            builder.append("\nLocation Area Code: ");
            builder.append(((CellLocation2) cellHandler.getValue()).getLac());
        }

        if (lastLocation != null) {
            if (cellHandler.getValue() != null) {
                builder.append("\n");
            }

            builder.append("Latitude: ");
            builder.append(lastLocation.latitude);
            builder.append("\nLongitude: ");
            builder.append(lastLocation.longitude);
            builder.append("\nAccuracy: ");
            builder.append(accuracy);
            builder.append("m");
        }

        EventLog.getInstance().remove("location.Current");
        EventLog.getInstance().put(new LogEvent("location.Current", builder.toString()));
    }

    /**
     * Same pattern for the listener counts, also printed to standard output.
     */
    private void broadcastListeners() {
        StringBuffer builder = new StringBuffer();
        builder.append("Coarse listeners: ");
        builder.append(coarseCount);
        builder.append(", fine listeners: ");
        builder.append(fineCount);

        EventLog.getInstance().remove("location.Listeners");
        EventLog.getInstance().put(new LogEvent("location.Listeners", builder.toString()));
        System.out.println("location.Listeners" + builder.toString());
    }

    /**
     * The first request starts the coarse provider and later ones only raise the count; two
     * requests then one release leave coarseCount at 1 with the provider running.
     */
    public synchronized void requestCoarse() {
        if (coarseCount > 0) {
            coarseCount++;
            broadcastListeners();
        } else {
            startCoarse();
            coarseCount = 1;
            broadcastListeners();
        }
    }

    /**
     * Observers and the log are updated only when the fix or the accuracy changes; repeating the
     * same location and accuracy is ignored.
     */
    public void setLocation(GeoLocation location, int accuracy) {
        if (lastLocation == null || !lastLocation.equals(location) || this.accuracy != accuracy) {
            lastLocation = location;
            this.accuracy = accuracy;

            // Listeners are called while the observers lock is held.
            synchronized (observers) {
                for (int i = 0; i < observers.size(); i++) {
                    observers.get(i).onLocationChanged(location, accuracy);
                }
            }

            broadcastLocation();
        }
    }

    /**
     * Logs only when cellHandler.setValue returns true.
     */
    public void onCellChanged(CellLocation2 location) {
        if (cellHandler.setValue(location)) {
            broadcastLocation();
        }
    }

    public void setStateRequest(Tagged<ListenMode> listener) {
        stateHandler.setValue(listener);
    }

    /**
     * The count is clamped at 0, so a release with no matching request calls stopCoarse again but
     * never leaves a negative count. The last fix is dropped only when no fine users remain
     * either.
     */
    public synchronized void releaseCoarse() {
        coarseCount--;

        if (coarseCount <= 0) {
            stopCoarse();
            coarseCount = 0;

            if (fineCount <= 0) {
                lastLocation = null;
                accuracy = -1;
            }
        }

        broadcastListeners();
    }

    /**
     * Set under the instance lock, the same lock the request and release methods take.
     */
    public void setLongInterval(Tagged<IntValue> interval) {
        synchronized (this) {
            longHandler.setValue(interval);
        }
    }

    /**
     * Same counting as requestCoarse, for the fine provider.
     */
    public synchronized void requestFine() {
        if (fineCount > 0) {
            fineCount++;
            broadcastListeners();
        } else {
            startFine();
            fineCount = 1;
            broadcastListeners();
        }
    }

    public void setMediumInterval(Tagged<IntValue> interval) {
        synchronized (this) {
            mediumHandler.setValue(interval);
        }
    }

    /**
     * Mirrors releaseCoarse: clamps at 0 and drops the fix only when no coarse users remain.
     */
    public synchronized void releaseFine() {
        fineCount--;

        if (fineCount <= 0) {
            stopFine();
            fineCount = 0;

            if (coarseCount <= 0) {
                lastLocation = null;
                accuracy = -1;
            }
        }

        broadcastListeners();
    }

    public void setShortInterval(Tagged<IntValue> interval) {
        synchronized (this) {
            shortHandler.setValue(interval);
        }
    }

    /**
     * Provider hooks: each start is called on the 0 to 1 step and by refresh, each stop when its
     * count reaches 0.
     */
    protected abstract void startCoarse();

    protected abstract void startFine();

    protected abstract void stopCoarse();

    protected abstract void stopFine();

    /**
     * Called from the onValueSet hook of each of the four interval handlers.
     */
    protected abstract void onHandlerTick();

    /**
     * Restarts the providers still in use without changing their counts.
     */
    public synchronized void refresh() {
        if (fineCount > 0) {
            startFine();
        }

        if (coarseCount > 0) {
            startCoarse();
        }
    }

    public void setFastInterval(Tagged<IntValue> interval) {
        synchronized (this) {
            fastHandler.setValue(interval);
        }
    }

    /**
     * Null until onCellChanged stores a cell.
     */
    public CellLocation2 getCell() {
        return (CellLocation2) cellHandler.getValue();
    }

    public GeoLocation getLastLocation() {
        return lastLocation;
    }

    public int getAccuracy() {
        return accuracy;
    }
}
