/*
 * Connection-state listener for QualityMonitor. A disconnect clears all quality data for that
 * network; a FOUR_G or LTE connect seeds the stored report, using the value RateTracker.getRate
 * returns as the mobile signal strength.
 */
package com.galvilio.f.portalcheck;

import com.galvilio.policy.NetworkType2;
import com.galvilio.quality.QualityMetric;
import com.galvilio.quality.QualityReport;
import com.galvilio.service.ServiceHub;

import java.util.HashSet;
import java.util.Set;

class QualityEventAdapter extends StateListener {

    final QualityMonitor owner;

    QualityEventAdapter(QualityMonitor owner) {
        this.owner = owner;
    }

    @Override
    public void onConnectedChanged(NetworkType2 id, boolean enable) {
        // Disconnecting a network drops all of its quality data, log entries and score.
        if (enable == false) {
            owner.removePath(id);
            return;
        }
        // WIFI and any other type get no seed here.
        if (id == NetworkType2.FOUR_G || id == NetworkType2.LTE) {
            // getRate returns RateTracker's rateA, which starts at 1 and is the value delivered to
            // rate listeners as onMobileSignal.
            int signal = ServiceHub.rateTracker.getRate();

            // Negative values are skipped, so no report is sent; zero and above pass, for example
            // 3 is stored as mobileSignalStrength 3.
            if (signal >= 0) {
                // Only MOBILE_SIG_STR is flagged, so updateQuality copies just that field from
                // this otherwise default report.
                Set<QualityMetric> groups = new HashSet<QualityMetric>(1);
                groups.add(QualityMetric.MOBILE_SIG_STR);

                QualityReport r = new QualityReport();
                r.mobileSignalStrength = signal;

                owner.updateQuality(id, groups, r);
            }
        }
    }
}
