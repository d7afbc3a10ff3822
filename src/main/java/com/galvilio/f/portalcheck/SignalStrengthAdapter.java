/*
 * Rate listener that turns Wi-Fi RSSI and mobile signal readings into single-metric quality
 * reports for ServiceHub.connectionMonitor.
 */
package com.galvilio.f.portalcheck;

import com.galvilio.policy.NetworkType2;
import com.galvilio.quality.QualityMetric;
import com.galvilio.quality.QualityReport;
import com.galvilio.service.ServiceContext;
import com.galvilio.service.ServiceHub;

import java.util.HashSet;
import java.util.Set;

class SignalStrengthAdapter extends RateListener {
    final QualityMonitor owner;

    SignalStrengthAdapter(QualityMonitor owner) {
        this.owner = owner;
    }

    @Override
    public void onWifiRssi(int db) {
        // RSSI is reported only while the connection state is active; otherwise the reading is
        // dropped.
        if(ServiceContext.getInstance().getConnectionState().isActive()) {
            QualityReport report = new QualityReport();
            // Only WIFI_RSSI is flagged, so updateQuality copies just this field for WIFI; for
            // example, -60 is stored as wifiRssi -60.
            report.wifiRssi = db;
            Set<QualityMetric> metrics = new HashSet<QualityMetric>(1);
            metrics.add(QualityMetric.WIFI_RSSI);

            ServiceHub.connectionMonitor.updateQuality(NetworkType2.WIFI, metrics, report);
        }
    }

    @Override
    public void onMobileSignal(NetworkType2 type, int signal) {
        QualityReport report = new QualityReport();
        // Reported without a connection check, under the network type the routing policy gives at
        // this moment.
        report.mobileSignalStrength = signal;
        Set<QualityMetric> metrics = new HashSet<QualityMetric>(1);
        metrics.add(QualityMetric.MOBILE_SIG_STR);

        ServiceHub.connectionMonitor.updateQuality(ServiceContext.getInstance().getRoutingPolicy().getState(), metrics, report);
    }
}
