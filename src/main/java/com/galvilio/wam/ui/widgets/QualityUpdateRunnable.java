package com.galvilio.wam.ui.widgets;

import android.view.View;

/**
 * Update UI with new quality rating
 */
class QualityUpdateRunnable implements Runnable {

    final QualityUpdateListener listener;
    final double quality;

    QualityUpdateRunnable(QualityUpdateListener listenerIn, double qualityIn) {
        listener = listenerIn;
        quality = qualityIn;
    }

    @Override
    public void run() {
        // The balloon may have no quality view; in that case the result is dropped. Otherwise the
        // view, hidden when the balloon opened, is shown.
        if (listener.balloon.quality != null) {
            listener.balloon.quality.setQuality(quality);
            listener.balloon.quality.setVisibility(View.VISIBLE);
        }
    }

}
