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
     * Returns the scanner's receive rates as given; transmit rates are never included.
     */
    @Override
    public List<Measurement> getRates() {
        return ServiceHub.scanner.getRxRates();
    }

}
