/*
 * Performs one probe cycle. It copies the prober's config under the prober lock, runs doCheck,
 * gives the result to every observer, and then clears checking so that start can post again.
 */
package com.galvilio.quality;

import com.galvilio.quality.InterfaceProber.CheckConfig;
import com.galvilio.quality.InterfaceProber.CheckResult;

/**
 * Probe logic.
 */
class ProbeRunnable implements Runnable
{
    final InterfaceProber prober;

    ProbeRunnable(InterfaceProber prober)
    {
        this.prober = prober;
    }

    @Override
    public void run()
    {
        CheckConfig config = null;
        // This locks the prober, the same lock that updateConfig holds.
        synchronized (prober) {
            config = prober.checkConfig;
        }

        CheckResult result = new CheckResult(prober);

        // A null config still produces a result for the observers, marked as failed.
        if (config == null) {
            result.successful = false;
            result.errorString = "Prober config is null";
        } else {
            result.successful = prober.doCheck(config, result);
        }

        synchronized (prober.observers) {
            for (ProbeResultListener l : prober.observers) {
                l.onProbeResult(result);
            }
        }

        synchronized (prober) {
            prober.checking = false;
        }
    }
}
