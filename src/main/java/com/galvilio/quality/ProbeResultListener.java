package com.galvilio.quality;

/**
 * Probe result callback.
 */
public interface ProbeResultListener
{
    /**
     * Called when probe completes.
     *
     * @param result Check result struct.
     */
    void onProbeResult(InterfaceProber.CheckResult result);
}
