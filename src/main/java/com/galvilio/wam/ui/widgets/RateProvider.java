package com.galvilio.wam.ui.widgets;

import com.galvilio.util.Measurement;

import java.util.List;

/**
 * Provides a list of rate measurements
 */
interface RateProvider {

    /**
     * Each implementation chooses which scanner rates to report: receive only, or receive plus
     * transmit.
     */
    List<Measurement> getRates();

}
