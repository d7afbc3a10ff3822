package com.galvilio.wam.ui.widgets;

import com.galvilio.service.ServiceHub;
import com.galvilio.util.Measurement;

import java.util.List;

/**
 * Provides the rate directly from a source
 */
class DirectRateProvider implements RateProvider {

    final ChartRawDataRate rate;

    DirectRateProvider(ChartRawDataRate rateIn) {
        rate = rateIn;
    }

    /**
     * Returns the scanner's Wi-Fi samples as given; mobile samples are never included.
     */
    @Override
    public List<Measurement> getRates() {
        return ServiceHub.trafficMonitor.getWifiSamples();
    }

}
