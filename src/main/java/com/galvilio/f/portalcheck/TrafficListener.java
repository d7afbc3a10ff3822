package com.galvilio.f.portalcheck;

/**
 * Receives periodic notices about the levels of traffic activity over the
 * active interfaces, as well as when traffic stats have been reset
 */
public abstract class TrafficListener {
    /**
     * onSample follows each sample; onReset follows clearing the sample history.
     */
    public void onSample() {

    }

    public void onReset() {

    }
}
