/*
 * Keeps the last 60 kilobyte samples for each of two traffic series, fed by TrafficSamplerTask,
 * and tells TrafficListener observers about samples and resets. The first observer starts sampling
 * at once; after the last one leaves, sampling goes on for 120 s and then the samples and byte
 * baselines are reset.
 */
package com.galvilio.f.portalcheck;

import com.galvilio.service.ServiceHub;
import com.galvilio.util.Measurement;
import com.galvilio.util.ObserverList;
import com.galvilio.util.ScheduledTask;
import com.galvilio.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Samples traffic on the active network connections with a scheduled task
 * and keeps the most recent samples
 */
public class TrafficMonitor extends ObserverList<TrafficListener> {
    long lastMobileBytes = 0;
    long lastWifiBytes = 0;
    private List<Measurement> mobileSamples = new ArrayList<Measurement>();
    private List<Measurement> wifiSamples = new ArrayList<Measurement>();
    int idleDeadline = 0;
    final ScheduledTask sampler = new TrafficSamplerTask(this, ServiceHub.handler);

    void addMobileSample(float count) {
        addSample(mobileSamples, count);
    }

    private void addSample(List<Measurement> samples, float count) {
        synchronized (this) {
            samples.add(new Measurement(Float.valueOf(count), Long.valueOf(System.currentTimeMillis())));
            // Oldest samples are dropped first; at one sample per second, 60 covers about the last
            // minute.
            while (samples.size() > 60) {
                samples.remove(0);
            }
        }
    }

    void addWifiSample(float count) {
        addSample(wifiSamples, count);
    }

    @Override
    protected void onFirstObserverAdded() {
        // restart sampling right away
        idleDeadline = 0;
        sampler.dispatchIfScheduled();
        // Takes the first sample at once on the calling thread; the sample then reschedules
        // itself.
        sampler.run();
    }

    @Override
    protected void onLastObserverRemoved() {
        // deadline checked by the sampler before it resets the samples
        idleDeadline = TimeUtils.currentSeconds() + 120;
    }

    public static int getPriority() {
        return 1;
    }

    /**
     * Zeroed baselines make the next sample re-baseline from the current total, so the first
     * sample after a reset is 0.
     */
    final void reset() {
        lastMobileBytes = 0;
        lastWifiBytes = 0;
        mobileSamples.clear();
        wifiSamples.clear();
        synchronized (observers) {
            for (int i = 0; i < observers.size(); i++) {
                observers.get(i).onReset();
            }
        }
    }

    public void start() {

    }

    public void stop() {
        idleDeadline = 0;
        sampler.dispatchIfScheduled();
        reset();
    }

    public List<Measurement> getMobileSamples() {
        return mobileSamples;
    }

    public List<Measurement> getWifiSamples() {
        return wifiSamples;
    }
}
