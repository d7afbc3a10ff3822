package com.galvilio.service.quality;

import com.galvilio.policy.NetworkType2;
import com.galvilio.f.portalcheck.QualityListener;
import com.galvilio.quality.QualityMetric;

import java.util.Iterator;
import java.util.Set;

/** Listens to quality metric requests for a given channel.
 *  Records the paths of requested metrics and schedules a notification.
 *  Clears the recorded paths of lost channels. */
class QualityPathListener extends QualityListener {

    /** Bound service */
    final CellSignalTracker service;

    /** Creates the QualityPathListener instance, bound to the given service. */
    QualityPathListener(CellSignalTracker service) {
        this.service = service;
    }

    @Override
    public void onPathRemoved(NetworkType2 networkType) {

        // Keys are only ever recorded for WIFI, FOUR_G and LTE, so other channels have nothing to
        // clear.
        if (networkType == NetworkType2.WIFI || networkType == NetworkType2.FOUR_G || networkType == NetworkType2.LTE) {
            synchronized (service.knownKeys) {
                // remove all notification keys associated with the lost channel
                final Iterator<String> iter = service.knownKeys.iterator();
                while(iter.hasNext()){
                    final String key = iter.next();
                    // Drops every recorded path under this channel's interface prefix, whatever
                    // metric it names.
                    if(key.startsWith("deviceState.interfaces." + networkType.toString())){
                        iter.remove();
                    }
                }
            }
        }
    }

    @Override
    public void onQualityChanged(NetworkType2 networkType, Set<QualityMetric> metrics) {

        if (networkType == NetworkType2.WIFI || networkType == NetworkType2.FOUR_G || networkType == NetworkType2.LTE) {
            synchronized (service.knownKeys) {
                for (QualityMetric metric : metrics) {
                    final String metricName = QualityMetrics.METRIC_NAMES.get(metric);
                    // Metrics with no entry in METRIC_NAMES have no path and are skipped.
                    if(metricName != null){
                        service.knownKeys.add("deviceState.interfaces." + networkType.toString() + ".qualityMetrics." + metricName);
                    }
                }
            }
            // schedule request to notify the service after a specified timeout
            service.refresher.scheduleAfter(service.source.getValue().getValue() * 1000, true);
        }
    }
}
