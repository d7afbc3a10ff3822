/*
 * Runs periodic Wi-Fi throughput measurements and reports them to SpeedListener observers.
 * startWith or startTimer posts PeriodicTestRunnable, which calls onStateChanged each interval;
 * that starts SpeedMeasureTask on a new thread, whose SpeedResultTask later notifies listeners and
 * clears running. The running flag keeps measurements from overlapping, and started decides
 * whether the periodic chain continues.
 */
package com.galvilio.connectivity;

import com.galvilio.f.d.a.quality.BandwidthMonitor;
import com.galvilio.policy.NetworkType2;
import com.galvilio.service.ServiceHub;
import com.galvilio.util.ObserverList;

public class SpeedTester extends ObserverList<SpeedListener> {
    BandwidthMonitor config = null;
    /**
     * Stays -1 until a measurement finishes.
     */
    int speed = -1;
    boolean running = false;
    boolean started = false;
    Runnable periodicTask = new PeriodicTestRunnable(this);
    private Runnable measureTask = new SpeedMeasureTask(this);

    void notifyListeners(NetworkType2 type) {
        synchronized (observers) {
            for (int i = 0; i < observers.size(); i++) {
                observers.get(i).onResult(type, speed);
            }
        }
    }

    /**
     * Does nothing without a config or when already started.
     */
    public void startTimer() {
        if (!started && config != null) {
            started = true;
            ServiceHub.handler.postDelayed(periodicTask,
                    config.getCheckInterval() * 1000L, true);
        }
    }

    /**
     * Always stores the new config, which later ticks read; the timer is posted only when not yet
     * started.
     */
    public void startWith(BandwidthMonitor config) {
        this.config = config;

        if (!started) {
            started = true;
            ServiceHub.handler.postDelayed(periodicTask,
                    config.getCheckInterval() * 1000L, true);
        }
    }

    /**
     * A measurement starts only for WIFI, with none running, a config set and the store reporting
     * Wi-Fi as the current state.
     */
    public void onStateChanged(NetworkType2 type) {
        if (type == NetworkType2.WIFI && !running && config != null &&
                ServiceHub.store.getCurrentState() == type) {
            running = true;
            ServiceHub.qualitySource.startQuality(NetworkType2.WIFI);
            (new Thread(measureTask)).start();
        }
    }

    /**
     * Clearing started makes the next PeriodicTestRunnable tick return without posting itself
     * again.
     */
    public void stopTimer() {
        if (started) {
            started = false;
        }
    }
}
