package com.galvilio.wam.ui.widgets;

import com.galvilio.service.ServiceHub;
import com.galvilio.util.Measurement;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides the sum of the two rates
 */
class SummedRateProvider implements RateProvider {

    final ChartRawDataRate rate;

    SummedRateProvider(ChartRawDataRate rateIn) {
        rate = rateIn;
    }

    @Override
    public List<Measurement> getRates() {
        List<Measurement> rxRates = ServiceHub.trafficMonitor.getWifiSamples();
        List<Measurement> txRates = ServiceHub.trafficMonitor.getMobileSamples();
        List<Measurement> rates = new ArrayList<>();

        // Pairs samples by index and stops at the shorter list, so 3 Wi-Fi and 2 mobile
        // samples give 2 sums, and either list being empty gives an empty result.
        for (int i = 0; i < rxRates.size() && i < txRates.size(); i++) {
            float newValue = rxRates.get(i).getValue() + txRates.get(i).getValue();
            // Each sum takes the Wi-Fi sample's timestamp; the mobile timestamp is not used.
            Long timestamp = rxRates.get(i).getTimestamp();
            Measurement newRate = new Measurement(newValue, timestamp);
            rates.add(newRate);
        }
        return rates;
    }

}
