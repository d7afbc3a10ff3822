/*
 * Holds one quality sample: client and server DirectionStats plus latency, jitter, active packet
 * loss, Wi-Fi RSSI, mobile signal strength and error rate. A report is built empty, filled field
 * by field, or read from JSON, and can be written back to JSON. Each field starts at a value
 * meaning no data, and isValid decides for each QualityMetric whether its field holds data. toJson
 * writes only fields that pass that check and direction objects that are not empty.
 */
package com.galvilio.quality;

import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;

/**
 * Quality and statistics data.
 */
public class QualityReport
{
    public DirectionStats client = new DirectionStats();
    public DirectionStats server = new DirectionStats();
    /**
     * -1 means no latency; isValid treats any negative value as unset.
     */
    public int latency = -1;
    public int jitter = -1;
    /**
     * Valid only from 0 to 100 inclusive; the default -1 means unset.
     */
    public byte activePacketLoss = -1;
    /**
     * Unlike the other fields, the unset value here is 0. isValid accepts only negative RSSI
     * values, so 0 or any positive value counts as no reading.
     */
    public int wifiRssi = 0;
    public int mobileSignalStrength = -1;
    public int errorRate = -1;

    public QualityReport()
    {
    }

    /**
     * Creates quality report from json.
     *
     * @param o JSON object
     * @throws JsonException JSON Exception on malformed data
     */
    public QualityReport(JsonObject o) throws JsonException
    {
        // Missing keys keep their defaults. Values that are present are stored as read, even ones
        // isValid will reject later, such as a latency of -5.
        if (o.has("client")) {
            client = new DirectionStats(o.getJsonObject("client"));
        }

        if (o.has("server")) {
            server = new DirectionStats(o.getJsonObject("server"));
        }

        if (o.has("latency")) {
            latency = o.getInt("latency");
        }

        if (o.has("jitter")) {
            jitter = o.getInt("jitter");
        }

        if (o.has("activePacketLoss")) {
            activePacketLoss = (byte) o.getInt("activePacketLoss");
        }

        if (o.has("wifiRssi")) {
            wifiRssi = o.getInt("wifiRssi");
        }

        if (o.has("mobileSignalStrength")) {
            mobileSignalStrength = o.getInt("mobileSignalStrength");
        }

        if (o.has("errorRate")) {
            errorRate = o.getInt("errorRate");
        }
    }

    /**
     * Returns JSON representation of the quality report.
     *
     * @return Json object
     */
    public JsonObject toJson()
    {
        JsonObject o = new JsonObject();

        // A JsonException from put is swallowed, so the object built up to that point is returned.
        try {
            JsonObject c = client.toJson();
            JsonObject s = server.toJson();

            // DirectionStats.toJson returns an empty object when none of its values is set, and
            // such objects are left out.
            if (c.length() > 0) {
                o.put("client", c);
            }

            if (s.length() > 0) {
                o.put("server", s);
            }

            if (isValid(QualityMetric.RTT)) {
                o.put("latency", latency);
            }

            if (isValid(QualityMetric.JITTER)) {
                o.put("jitter", jitter);
            }

            if (isValid(QualityMetric.ACTIVE_PKT_LOSS)) {
                o.put("activePacketLoss", activePacketLoss);
            }

            if (isValid(QualityMetric.WIFI_RSSI)) {
                o.put("wifiRssi", wifiRssi);
            }

            if (isValid(QualityMetric.MOBILE_SIG_STR)) {
                o.put("mobileSignalStrength", mobileSignalStrength);
            }

            if (isValid(QualityMetric.ERROR_RATE)) {
                o.put("errorRate", errorRate);
            }
        } catch (JsonException ignored) {}
        return o;
    }

    /**
     * Checks if metric was properly initialized.
     *
     * @param metric Metric to check
     * @return true if the metric holds a valid value, false otherwise
     */
    public boolean isValid(QualityMetric metric)
    {
        // Metrics are matched by identity with the constants. Any metric not listed, including
        // UNKNOWN, is invalid, and a null client or server makes its three metrics invalid.
        boolean res = true;

        if (metric == QualityMetric.CLIENT_SEND_RATE) {
            if (client == null || client.sendRate < 0) {
                res = false;
            }
        } else if (metric == QualityMetric.CLIENT_RECEIVE_RATE) {
            if (client == null || client.receiveRate < 0) {
                res = false;
            }
        } else if (metric == QualityMetric.CLIENT_PASSIVE_PKT_LOSS) {
            if (client == null || client.passivePacketLoss < 0 || client.passivePacketLoss > 100) {
                res = false;
            }
        } else if (metric == QualityMetric.SERVER_SEND_RATE) {
            if (server == null || server.sendRate < 0) {
                res = false;
            }
        } else if (metric == QualityMetric.SERVER_RECEIVE_RATE) {
            if (server == null || server.receiveRate < 0) {
                res = false;
            }
        } else if (metric == QualityMetric.SERVER_PASSIVE_PKT_LOSS) {
            if (server == null || server.passivePacketLoss < 0 || server.passivePacketLoss > 100) {
                res = false;
            }
        } else if (metric == QualityMetric.RTT) {
            if (latency < 0) {
                res = false;
            }
        } else if (metric == QualityMetric.JITTER) {
            if (jitter < 0) {
                res = false;
            }
        } else if (metric == QualityMetric.ACTIVE_PKT_LOSS) {
            if (activePacketLoss < 0 || activePacketLoss > 100) {
                res = false;
            }
        } else if (metric == QualityMetric.WIFI_RSSI) {
            // For example, -70 is a valid reading but 0 is not.
            if (wifiRssi >= 0) {
                res = false;
            }
        } else if (metric == QualityMetric.MOBILE_SIG_STR) {
            if (mobileSignalStrength < 0) {
                res = false;
            }
        } else if (metric == QualityMetric.ERROR_RATE) {
            if (errorRate < 0) {
                res = false;
            }
        } else {
            res = false;
        }

        return res;
    }
}
