package com.galvilio.quality;

import com.galvilio.util.NamedRank;

/**
 * Quality metrics definition.
 */
public class QualityMetric extends NamedRank
{
    /// Unknown value.
    public static final QualityMetric UNKNOWN = new QualityMetric(0, "unknown");
    /// Client send rate.
    public static final QualityMetric CLIENT_SEND_RATE = new QualityMetric(1, "clientSendRate");
    /// Client receive rate.
    public static final QualityMetric CLIENT_RECEIVE_RATE = new QualityMetric(2, "clientReceiveRate");
    /// Client-side passive packet loss.
    public static final QualityMetric CLIENT_PASSIVE_PKT_LOSS = new QualityMetric(3, "clientPassivePktLoss");
    /// Server send rate.
    public static final QualityMetric SERVER_SEND_RATE = new QualityMetric(4, "serverSendRate");
    /// Server receive rate.
    public static final QualityMetric SERVER_RECEIVE_RATE = new QualityMetric(5, "serverReceiveRate");
    /// Server-side passive packet loss.
    public static final QualityMetric SERVER_PASSIVE_PKT_LOSS = new QualityMetric(6, "serverPassivePktLoss");
    /// Round trip time.
    public static final QualityMetric RTT = new QualityMetric(7, "rtt");
    /// Jitter.
    public static final QualityMetric JITTER = new QualityMetric(8, "jitter");
    /// Active packet loss.
    public static final QualityMetric ACTIVE_PKT_LOSS = new QualityMetric(9, "activePktLoss");
    /// WiFi RSSI.
    public static final QualityMetric WIFI_RSSI = new QualityMetric(10, "wifiRssi");
    /// Mobile signal strength.
    public static final QualityMetric MOBILE_SIG_STR = new QualityMetric(11, "mobileSigStr");
    /// Error rate.
    public static final QualityMetric ERROR_RATE = new QualityMetric(12, "errorRate");

    /// List of defined constants. Must be in sync with the constant definitions.
    private static final QualityMetric[] VALUES = {
        UNKNOWN,
        CLIENT_SEND_RATE,
        CLIENT_RECEIVE_RATE,
        CLIENT_PASSIVE_PKT_LOSS,
        SERVER_SEND_RATE,
        SERVER_RECEIVE_RATE,
        SERVER_PASSIVE_PKT_LOSS,
        RTT,
        JITTER,
        ACTIVE_PKT_LOSS,
        WIFI_RSSI,
        MOBILE_SIG_STR,
        ERROR_RATE
    };

    /**
     * Private, so the constants above are the only instances, which lets QualityReport.isValid
     * compare metrics with ==. Each rank equals the constant's index in VALUES. A new metric needs
     * the next rank, an entry in VALUES and a branch in isValid; without the branch, isValid
     * reports the metric as invalid.
     */
    private QualityMetric(int rank, String name)
    {
        super(rank, name);
    }
}
