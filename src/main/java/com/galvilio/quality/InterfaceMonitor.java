/*
 * Drives periodic quality probing for one network type. start gets the type's prober from
 * ServiceContext and registers for network state, connectivity count and probe result callbacks,
 * and setConfig passes a PingConfig to that prober. Checking runs as a loop: ProbeTask starts the
 * prober, the prober reports through onProbeResult, and onProbeResult forwards score and metrics
 * to ServiceHub.connectionMonitor and schedules the next ProbeTask while probing stays true. The
 * started flag marks that listeners are registered, and probing marks an active loop, toggled by
 * startChecking and stopChecking. Status and errors go to EventLog under keys prefixed with the
 * interface type.
 */
package com.galvilio.quality;

import com.galvilio.diagnostics.EventLog;
import com.galvilio.f.portalcheck.InfoListener;
import com.galvilio.f.portalcheck.StateListener;
import com.galvilio.policy.NetworkType2;
import com.galvilio.policy.PingConfig;
import com.galvilio.service.ServiceContext;
import com.galvilio.service.ServiceHub;
import com.galvilio.util.ScheduledTask;

import java.util.HashSet;
import java.util.Set;

public class InterfaceMonitor implements ProbeResultListener
{
    /**
     * Prober used for this interface.
     */
    InterfaceProber prober = null;

    /**
     * This interface type for which this probe was created.
     */
    final NetworkType2 interfaceType;

    /**
     * State guard.
     */
    private boolean started = false;

    /**
     * Configuration storage.
     */
    PingConfig config = null;

    /**
     * If the probing is started (but it may be stopped if the interface is down, or the probing is disabled)
     */
    boolean probing = false;

    /**
     * Periodic probing task.
     */
    private final ScheduledTask probeTask = new ProbeTask(this, ServiceHub.handler);

    /**
     * Network state listening.
     */
    private final StateListener ifListener = new NetworkStateListener(this);

    /**
     * Connectivity listening.
     */
    private final InfoListener ifSettingsLister = new ConnectivityListener(this);

    /**
     * Initializes monitor.
     *
     * @param interfaceType Interface type
     */
    public InterfaceMonitor(NetworkType2 interfaceType)
    {
        if (interfaceType == null) {
            throw new IllegalArgumentException("Cannot create an interface monitor for an unknown network type");
        }

        this.interfaceType = interfaceType;
    }

    /**
     * Schedules next check.
     *
     * @param delay Delay to schedule after
     */
    private synchronized void scheduleProbe(long delay)
    {
        // Disabled network types are not scheduled. isNetworkEnabled logs the stopped state in
        // that case, but probing keeps its value.
        if (isNetworkEnabled()) {
            probeTask.dispatchIfScheduled();
            probeTask.scheduleAfter(delay, true);
        }
    }

    /**
     * Checks if probing configuration is defined.
     *
     * @return true if probing configuration is defined for this interface, false otherwise
     */
    final boolean isProbingEnabled()
    {
        boolean res = false;

        final String probeError = interfaceType.toString() + ".probe.error";
        final String probeConfig = interfaceType.toString() + ".probe.config";

        // Each call first clears the config, error and state entries for this interface, so the
        // log shows only the latest evaluation. ProbeTask calls this on every run.
        EventLog.getInstance().remove(probeError);
        EventLog.getInstance().remove(probeConfig);
        EventLog.getInstance().remove(interfaceType.toString() + ".check.state");
        EventLog.getInstance().remove(interfaceType.toString() + ".probe.state");

        // Returns true only with a non-null config, pingsPerCheck above zero and a non-empty
        // server address. An empty address is logged as a config message, not as an error.
        if (config == null) {
            EventLog.getInstance().put(probeError, "Config error: config is null");
        } else if (config.pingsPerCheck <= 0) {
            EventLog.getInstance().put(probeError, "Config error: pingsPerCheck=" + config.pingsPerCheck + " is <= 0");
        } else if (config.pingServerAddress == null || config.pingServerAddress.length() < 1) {
            EventLog.getInstance().put(probeConfig, "Probing disabled on this interface");
        } else {
            // Durations are shown divided by 1000 with an s suffix, e.g. a checkDuration of 30000
            // shows as 30s.
            EventLog.getInstance().put(probeConfig,
                    "Server " + config.pingServerAddress + " \n" +
                    config.pingsPerCheck + " ping(s) over " + (config.checkDuration / 1000) + "s \n" +
                    "repeat after " + (config.checkDelay / 1000) + "s");

            res = true;
        }

        return res;
    }

    /**
     * Starts checking on current interface.
     */
    final synchronized void startChecking()
    {
        // isProbingEnabled is evaluated last, so its log updates happen only when started and not
        // yet probing. The first probe runs after checkDelay, not at once.
        if (started && !probing && isProbingEnabled()) {
            EventLog.getInstance().put(interfaceType.toString() + ".check.state", "Started checking.");
            scheduleProbe(config.checkDelay);
            probing = true;
        }
    }

    /**
     * Stop checking on current interface.
     */
    final synchronized void stopChecking()
    {
        // Listeners stay registered, so a later usable event can start checking again. Only the
        // scheduled task and the probing flag are touched here.
        if (started && probing) {
            EventLog.getInstance().put(interfaceType.toString() + ".check.state", "Stopped checking.");
            EventLog.getInstance().remove(interfaceType.toString() + ".probe.state");
            probeTask.dispatchIfScheduled();
            probing = false;
        }
    }

    /**
     * Checks if this network type is enabled.
     *
     * @return true if probing is allowed on this network type, false otherwise
     */
    final boolean isNetworkEnabled()
    {
        boolean networkEnabled = true;

        // The enabled flags are indexed by the type's getIndex value.
        if (!ServiceHub.store.getEnabledFlags().get(interfaceType.getIndex())) {
            EventLog.getInstance().put(interfaceType.toString() + ".check.state", "Stopped checking.");
            EventLog.getInstance().remove(interfaceType.toString() + ".probe.state");

            networkEnabled = false;
        }

        return networkEnabled;
    }

    /**
     * Start monitor.
     */
    public void start()
    {
        // If no prober is available, started stays false and nothing is registered, so a later
        // call can retry. start does not begin checking itself; that happens through setConfig or
        // a usable state event.
        if (!started) {
            prober = ServiceContext.getInstance().probeFor(interfaceType);

            if (prober == null) {
                EventLog.getInstance().put(interfaceType.toString() + ".probe.error", "prober is null (start)");
                return;
            }

            ServiceHub.store.addAsync(ifListener);
            ServiceHub.hotspotManager.addAsync(ifSettingsLister);
            prober.addAsync(this);
            started = true;
        }
    }

    /**
     * Updates probe config.
     *
     * @param cfg New configuration
     */
    public void setConfig(PingConfig cfg)
    {
        if (cfg == null) {
            EventLog.getInstance().put(interfaceType.toString() + ".probe.error", "Config error: new config is null");
        } else if (!cfg.equals(config)) {
            config = cfg;

            if (prober == null) {
                EventLog.getInstance().put(interfaceType.toString() + ".probe.error", "prober is null (config)");
                return;
            }

            prober.updateConfig(interfaceType, cfg);
            // Starts the loop only after a successful start; before that, checking begins on a
            // later usable event.
            if (started && !probing) {
                startChecking();
            }
        }
    }

    /**
     * Store result of a probe.
     *
     * @param result New probe result
     */
    @Override
    public synchronized void onProbeResult(InterfaceProber.CheckResult result)
    {
        if (result.successful) {
            EventLog.getInstance().put(interfaceType.toString() + ".probe.state", "Probe completed successfully");
            EventLog.getInstance().remove(interfaceType.toString() + ".probe.error");
        } else {
            EventLog.getInstance().put(interfaceType.toString() + ".probe.state", "Probe completed with errors");
            EventLog.getInstance().put(interfaceType.toString() + ".probe.error", result.errorString);
        }

        // A qns of -1 means the prober produced no score, so setScore is not called.
        if (result.qns >= 0) {
            ServiceHub.connectionMonitor.setScore(interfaceType, result.qns);
        }

        // Store statistics/quality data from this probe
        QualityReport qualityReport = new QualityReport();
        // validMetrics tells the connection monitor which report fields carry data from this
        // probe. The other fields keep their unset defaults.
        Set<QualityMetric> validMetrics = new HashSet<QualityMetric>();
        if (result.latency >= 0) {
            qualityReport.latency = result.latency;
            validMetrics.add(QualityMetric.RTT);
        }

        if (result.jitter >= 0) {
            qualityReport.jitter = result.jitter;
            validMetrics.add(QualityMetric.JITTER);
        }

        if (result.packetLoss >= 0) {
            qualityReport.activePacketLoss = (byte) result.packetLoss;
            validMetrics.add(QualityMetric.ACTIVE_PKT_LOSS);
        }

        ServiceHub.connectionMonitor.updateQuality(interfaceType, validMetrics, qualityReport);
        // The next cycle is scheduled only from a result, so the loop ends at the first result
        // after stopChecking clears probing.
        if (probing) {
            scheduleProbe(config.checkDelay);
        }
    }

    /**
     * Stop monitor.
     */
    public void stop()
    {
        // stopChecking must run before started is cleared, because it does nothing once started is
        // false.
        if (started) {
            stopChecking();
            ServiceHub.hotspotManager.removeAsync(ifSettingsLister);
            ServiceHub.store.removeAsync(ifListener);
            prober.removeAsync(this);
            prober = null;
            started = false;
        }
    }

    /**
     * Schedules a probe right away if checking.
     */
    public synchronized void probeImmediately()
    {
        // A delay of 0 fires the task at once. If a check is still running, ProbeTask skips
        // starting another.
        if (started && probing) {
            scheduleProbe(0);
        }
    }
}
