/*
 * Scheduled step that starts the monitor's prober when probing is configured, active and allowed
 * on the network. The next run is scheduled from the monitor's result handler.
 */
package com.galvilio.quality;

import com.galvilio.diagnostics.EventLog;
import com.galvilio.util.ScheduledTask;
import com.galvilio.util.ServiceWorker;

class ProbeTask extends ScheduledTask
{
    final InterfaceMonitor owner;

    ProbeTask(InterfaceMonitor owner, ServiceWorker handler)
    {
        super(handler);
        this.owner = owner;
    }

    @Override
    public void run()
    {
        // isProbingEnabled is checked first, and it also refreshes this interface's EventLog
        // entries on every run.
        if (!owner.isProbingEnabled() || !owner.probing || !owner.isNetworkEnabled()) {
            return;
        }

        if (owner.prober == null) {
            EventLog.getInstance().put(owner.interfaceType.toString() + ".probe.error", "prober is null");
            return;
        }

        if (!owner.prober.isRunning()) {
            owner.prober.start();

            // We don't schedule the next check here, yet. It will be done once the prober returns a result

            EventLog.getInstance().remove(owner.interfaceType.toString() + ".probe.error");
            EventLog.getInstance().put(owner.interfaceType.toString() + ".probe.state", "Started probe against " +
                owner.config.pingServerAddress);
        }
    }
}
