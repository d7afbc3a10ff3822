/*
 * Base class for probing one network type. It holds a CheckConfig derived from PingConfig, and
 * start posts a ProbeRunnable to the service handler, which calls the subclass doCheck and
 * notifies observers. The checking flag, guarded by the prober's lock, makes start post only while
 * no check is pending, and ProbeRunnable clears it when done. Numeric fields left at -1 in
 * CheckConfig and CheckResult mean unset.
 */
package com.galvilio.quality;

import com.galvilio.policy.NetworkType2;
import com.galvilio.policy.PingConfig;
import com.galvilio.service.ServiceHub;
import com.galvilio.util.ObserverList;

public abstract class InterfaceProber extends ObserverList<ProbeResultListener>
{
    public static class CheckConfig
    {
        public int numPings;
        public int pingInterval;
        public int pingServerPort;
        public String pingServerAddress;
        public int pingTimeout;
        public int ignoreTime;

        final InterfaceProber owner;

        public CheckConfig(InterfaceProber owner)
        {
            this.owner = owner;
            pingServerAddress = null;
            pingServerPort = -1;
            numPings = -1;
            pingInterval = -1;
            pingTimeout = -1;
            ignoreTime = -1;
        }
    }

    /**
     * successful stays false and errorString keeps its default until a check sets them.
     * InterfaceMonitor uses only numeric fields that are 0 or more.
     */
    public static class CheckResult
    {
        public int qns;
        public int latency;
        public int jitter;
        public int packetLoss;
        public boolean successful;
        public String errorString;

        final InterfaceProber owner;

        public CheckResult(InterfaceProber owner)
        {
            this.owner = owner;
            qns = -1;
            latency = -1;
            jitter = -1;
            packetLoss = -1;
            successful = false;
            errorString = "Unknown error";
        }
    }

    // This is the network type for which this prober is created:
    public final NetworkType2 networkType;

    private Runnable checkTask = new ProbeRunnable(this);
    boolean checking = false;
    CheckConfig checkConfig = null;

    public InterfaceProber(NetworkType2 networkType)
    {
        this.networkType = networkType;
    }

    public void updateConfig(NetworkType2 interfaceType, PingConfig config)
    {
        synchronized (this) {
            // A new object replaces the old one, so a check that already took the previous
            // reference keeps using it.
            checkConfig = new CheckConfig(this);
            checkConfig.pingServerAddress = config.pingServerAddress;
            checkConfig.pingServerPort = config.pingServerPort;
            checkConfig.numPings = config.pingsPerCheck;

            // With zero pings per check the derived fields stay -1 and no division by zero occurs.
            // For example, a checkDuration of 10000 with 5 pings gives a pingInterval of 2000.
            if (config.pingsPerCheck != 0) {
                checkConfig.pingInterval = (config.checkDuration / config.pingsPerCheck);
                // maxRoundTrip is cut to whole thousands and one thousand is added: 2500 gives
                // 3000, and exactly 2000 also gives 3000.
                checkConfig.pingTimeout = (config.maxRoundTrip / 1000) + 1;
                checkConfig.pingTimeout *= 1000;

                if (NetworkType2.FOUR_G.equals(interfaceType) ||
                    NetworkType2.LTE.equals(interfaceType)) {
                    checkConfig.ignoreTime = 1000;
                } else {
                    checkConfig.ignoreTime = 0;
                }
            }
        }
    }

    protected abstract boolean doCheck(CheckConfig config, CheckResult result);

    public void start()
    {
        synchronized (this) {
            if (!checking) {
                checking = true;
                ServiceHub.handler.post(checkTask);
            }
        }
    }

    public boolean isRunning()
    {
        synchronized (this) {
            return checking;
        }
    }
}
