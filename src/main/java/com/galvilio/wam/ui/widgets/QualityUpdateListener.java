/*
 * Receives quality results requested for one balloon venue and hands the matching value to the
 * service context's handler. There a QualityUpdateRunnable shows it in the balloon's quality view.
 */
package com.galvilio.wam.ui.widgets;

import com.galvilio.j.request.QualityCallback;
import com.galvilio.policy.Venue;
import com.galvilio.service.ServiceContext;
import com.galvilio.util.IntValue;

import java.util.Map;

class QualityUpdateListener implements QualityCallback {

    final BalloonOverlay balloon;
    final Venue point;

    QualityUpdateListener(BalloonOverlay balloonIn, Venue pointIn) {
        balloon = balloonIn;
        point = pointIn;
    }

    @Override
    public void onQualityResult(Map<IntValue, Double> result, Map<IntValue, Double> lastUpdate) {
        // Scans every returned id for this venue's id. If it is absent nothing is posted and the
        // quality view stays hidden.
        for (IntValue id : result.keySet()) {
            if (id.getValue() == point.id) {
                final double quality = result.get(id).doubleValue();

                ServiceContext.getInstance().getHandler().post(new QualityUpdateRunnable(this, quality));
            }
        }

    }
}
