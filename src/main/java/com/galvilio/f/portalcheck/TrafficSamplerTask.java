/*
 * Takes one sample per call: each of two traffic counters becomes a kilobyte delta against the
 * monitor's stored total, observers get onSample, and the task reschedules itself one second later
 * while observers remain or the idle deadline lies ahead, otherwise resetting the monitor.
 */
package com.galvilio.f.portalcheck;

import com.galvilio.policy.TrafficCounter;
import com.galvilio.service.ServiceContext;
import com.galvilio.util.ScheduledTask;
import com.galvilio.util.ServiceWorker;
import com.galvilio.util.TimeUtils;

/**
 * Measures traffic on the active network connections in kilobytes
 * and reschedules itself every second while observers are present
 */
class TrafficSamplerTask extends ScheduledTask {
    final TrafficMonitor monitor;

    TrafficSamplerTask(TrafficMonitor trafficMonitor, ServiceWorker serviceWorker) {
        super(serviceWorker);
        this.monitor = trafficMonitor;
    }

    @Override
    public void run() {

        // The connection state's counter feeds the mobile series; the routing policy's counter
        // feeds the Wi-Fi series below.
        TrafficCounter current = ServiceContext.getInstance().getConnectionState().getType();
        float adjusted;

        if (current != null) {
            long total = current.getTotalBytes();

            // A zero total means no baseline yet, so the first reading after a reset yields 0
            // instead of the whole counter.
            if (monitor.lastMobileBytes == 0) {
                monitor.lastMobileBytes = total;
            }
            // Example: baseline 2,048,000 and total 2,150,400 bytes give 100 KB; a counter that
            // went down is clamped to 0, and the new total still becomes the baseline.
            adjusted = Math.max(total - monitor.lastMobileBytes, 0.0f) / 1024.0f;
            monitor.lastMobileBytes = total;
            monitor.addMobileSample(adjusted);
        } else {
            // A missing counter records 0 and keeps the old baseline.
            monitor.addMobileSample(0);
        }

        current = ServiceContext.getInstance().getRoutingPolicy().getType();

        if (current != null) {
            long total = current.getTotalBytes();

            if (monitor.lastWifiBytes == 0) {
                monitor.lastWifiBytes = total;
            }
            adjusted = Math.max(total - monitor.lastWifiBytes, 0.0f) / 1024.0f;
            monitor.lastWifiBytes = total;
            monitor.addWifiSample(adjusted);
        } else {
            monitor.addWifiSample(0);
        }
        boolean empty;
        synchronized (monitor.observers) {
            for (int i = 0; i < monitor.observers.size(); i++) {
                monitor.observers.get(i).onSample();
            }
            // Emptiness is read under the same lock as the notification loop.
            empty = monitor.observers.size() < 1;
        }
        if (!empty || monitor.idleDeadline > TimeUtils.currentSeconds()) {
            monitor.sampler.scheduleAfter(1000L, false);
        } else {
            monitor.idleDeadline = 0;
            monitor.reset();
        }
    }
}
