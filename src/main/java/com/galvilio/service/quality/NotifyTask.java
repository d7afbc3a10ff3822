package com.galvilio.service.quality;

import com.galvilio.policy.NetworkType2;
import com.galvilio.quality.QualityMetric;
import com.galvilio.quality.QualityReport;
import com.galvilio.service.state.model.DeviceState;
import com.galvilio.service.state.model.InterfaceState;
import com.galvilio.service.state.model.StateEvent;
import com.galvilio.util.ScheduledTask;
import com.galvilio.util.ServiceWorker;

import java.util.HashSet;
import java.util.Set;

/** {@link ScheduledTask} carrying out the task of refreshing QoS views. */
class NotifyTask extends ScheduledTask {

    /** Service to be notified */
    final CellSignalTracker service;

    /** Creates the NotifyTask instance, bound to the given service and to the given worker. */
    NotifyTask(CellSignalTracker service, ServiceWorker worker) {
        super(worker);
        this.service = service;
    }

    @Override
    public void run() {

        // Only runs that find requested keys go on to take a snapshot and build paths; otherwise
        // the task does nothing.
        synchronized (service.knownKeys) {
            if (!service.knownKeys.isEmpty()) {
                // only refresh QoS views for requested fields
                Set<String> paths = new HashSet<String>();
                // Copy the requests before clearing, so this run works on a fixed set and keys
                // added after the clear wait for the next scheduled run.
                for (String path: service.knownKeys) {
                    paths.add(path);
                }

                // Keys are dropped here even if no event is sent below, so a request is reported
                // at most once and never retried.
                service.knownKeys.clear();

                // determine which of the paths has actual updated values
                Set<String> actualPaths = new HashSet<String>();
                // One snapshot serves both the validity checks and the event, so the reported
                // paths always match the state sent with them.
                final DeviceState deviceState = service.buildSnapshot();
                for (int i = 0; i < service.channels.length; ++i) {
                    NetworkType2 nt = service.channels[i];
                    // only lookup fields of channels that are in use
                    InterfaceState state = deviceState.getInterface(nt);
                    if (state != null) {
                        QualityReport qr = state.getQualityMetrics();
                        if (qr != null) {
                            // all the checks below just construct the full path for
                            // the given metric
                            String pathPart = "deviceState.interfaces." + nt.toString() + ".qualityMetrics.";
                            if (qr.isValid(QualityMetric.RTT)) {
                                actualPaths.add(pathPart + "latency");
                            }
                            if (qr.isValid(QualityMetric.JITTER)) {
                                actualPaths.add(pathPart + "jitter");
                            }
                            if (qr.isValid(QualityMetric.ACTIVE_PKT_LOSS)) {
                                actualPaths.add(pathPart + "activePacketLoss");
                            }
                            // all the metrics below are sub-type specific
                            if (nt == NetworkType2.WIFI && qr.isValid(QualityMetric.WIFI_RSSI)) {
                                actualPaths.add(pathPart + "wifiRssi");
                            }
                            if ((nt == NetworkType2.FOUR_G || nt == NetworkType2.LTE) && qr.isValid(QualityMetric.MOBILE_SIG_STR)) {
                                actualPaths.add(pathPart + "mobileSignalStrength");
                            }
                            if ((nt == NetworkType2.FOUR_G || nt == NetworkType2.LTE) && qr.isValid(QualityMetric.ERROR_RATE)) {
                                actualPaths.add(pathPart + "errorRate");
                            }
                        }
                    }
                }
                if(!actualPaths.isEmpty()){
                    // Keep only paths both requested and valid now, e.g. requested {wifi latency,
                    // wifi jitter} and valid {wifi latency, lte latency} leaves {wifi latency}.
                    paths.retainAll(actualPaths);
                    if(!paths.isEmpty()){
                        // Sent without extra data; the changed paths point observers into the
                        // attached device state.
                        QualityMonitor.submit(new StateEvent(service.category, null, deviceState, paths));
                    }
                }
            }
        }
    }
}
