/*
 * Holds optional integer thresholds for eight quality statistics, each wrapped in an IntValue so
 * that null can mean the threshold is not set. The no-argument constructor leaves all of them
 * null, and the JSON constructor sets only the keys that are present. toJson writes only the
 * non-null thresholds, so a parse followed by a write keeps the same set of thresholds.
 */
package com.galvilio.policy;

import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.util.IntValue;

/**
 * Container for quality statistics thresholds object.
 * For a stat <theStat> the threshold value is
 * exposed via <theStat> field, e.g.
 *
 *    latency => value;
 *
 * Threshold fields are optional meaning they can be
 * set to null.
 *
 */
public class QualityThresholds {
    /**
     * null when the input JSON had no qns key; every field below follows the same rule for its own
     * key.
     */
    public final IntValue qns;
    public final IntValue latency;
    public final IntValue jitter;
    public final IntValue activePacketLoss;
    public final IntValue clientPassivePacketLoss;
    public final IntValue serverPassivePacketLoss;
    public final IntValue mobileSignalStrength;
    public final IntValue wifiRssi;

    /**
     * With every threshold absent, toJson on this instance returns an empty object.
     */
    public QualityThresholds() {
        qns = null;
        latency = null;
        jitter = null;
        activePacketLoss = null;
        clientPassivePacketLoss = null;
        serverPassivePacketLoss = null;
        mobileSignalStrength = null;
        wifiRssi = null;
    }

    /**
     * @param obj JSON object with threshold field
     * @throws JsonException If JSON is invalid
     */
    public QualityThresholds(JsonObject obj) throws JsonException {
        // Each field follows one pattern: a present key gives an IntValue and a missing key gives
        // null. For example, {"latency": 50} sets latency to 50 and leaves the other seven null.
        if (obj.has("qns"))
            qns = new IntValue(obj.getInt("qns"));
        else
            qns = null;

        if (obj.has("latency"))
            latency = new IntValue(obj.getInt("latency"));
        else
            latency = null;

        if (obj.has("jitter"))
            jitter = new IntValue(obj.getInt("jitter"));
        else
            jitter = null;

        if (obj.has("activePacketLoss"))
            activePacketLoss = new IntValue(obj.getInt("activePacketLoss"));
        else
            activePacketLoss = null;

        if (obj.has("clientPassivePacketLoss"))
            clientPassivePacketLoss = new IntValue(obj.getInt("clientPassivePacketLoss"));
        else
            clientPassivePacketLoss = null;

        if (obj.has("serverPassivePacketLoss"))
            serverPassivePacketLoss = new IntValue(obj.getInt("serverPassivePacketLoss"));
        else
            serverPassivePacketLoss = null;

        if (obj.has("mobileSignalStrength"))
            mobileSignalStrength = new IntValue(obj.getInt("mobileSignalStrength"));
        else
            mobileSignalStrength = null;

        if (obj.has("wifiRssi"))
            wifiRssi = new IntValue(obj.getInt("wifiRssi"));
        else
            wifiRssi = null;
    }

    /**
     * @return JSON object with all thresholds
     */
    public JsonObject toJson() {
        // Returns the JsonObject itself rather than its string form, so callers can add to it or
        // embed it.
        JsonObject obj = new JsonObject();

        try {
            // getValue unwraps the stored int, and the null checks keep unset thresholds out of
            // the output; with only latency set to 50, the result is {"latency": 50}.
            if (qns != null)
                obj.put("qns", qns.getValue());

            if (latency != null)
                obj.put("latency", latency.getValue());

            if (jitter != null)
                obj.put("jitter", jitter.getValue());

            if (activePacketLoss != null)
                obj.put("activePacketLoss", activePacketLoss.getValue());

            if (clientPassivePacketLoss != null)
                obj.put("clientPassivePacketLoss", clientPassivePacketLoss.getValue());

            if (serverPassivePacketLoss != null)
                obj.put("serverPassivePacketLoss", serverPassivePacketLoss.getValue());

            if (mobileSignalStrength != null)
                obj.put("mobileSignalStrength", mobileSignalStrength.getValue());

            if (wifiRssi != null)
                obj.put("wifiRssi", wifiRssi.getValue());
        }
        catch (JsonException je) {
            // Quite impossible case
        }

        return obj;
    }
}
