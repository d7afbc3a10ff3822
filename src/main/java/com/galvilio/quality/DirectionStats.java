package com.galvilio.quality;

import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;

/**
 * Represents quality and statistics data related to one communication direction on the quality report.
 */
public class DirectionStats
{
    /**
     * A value of -1 means unset, and toJson omits unset fields.
     */
    public int sendRate = -1;
    public int receiveRate = -1;
    public byte passivePacketLoss = -1;

    public DirectionStats()
    {
    }

    /**
     * Creates direction stats from json.
     *
     * @param o JSON object
     * @throws JsonException JSON Exception on malformed data
     */
    public DirectionStats(JsonObject o) throws JsonException
    {
        if (o.has("sendRate")) {
            sendRate = o.getInt("sendRate");
        }

        if (o.has("receiveRate")) {
            receiveRate = o.getInt("receiveRate");
        }

        if (o.has("passivePacketLoss")) {
            // The byte cast wraps large inputs: 200 becomes -56, which toJson then drops.
            passivePacketLoss = (byte) o.getInt("passivePacketLoss");
        }
    }

    /**
     * Returns JSON representation of Direction Stats.
     *
     * @return Json object
     */
    public JsonObject toJson()
    {
        JsonObject o = new JsonObject();

        try {
            // Only in-range fields are written, using the same bounds as QualityReport.isValid. If
            // none are set the object is empty, and QualityReport.toJson leaves it out.
            if (sendRate >= 0) {
                o.put("sendRate", sendRate);
            }

            if (receiveRate >= 0) {
                o.put("receiveRate", receiveRate);
            }

            if (passivePacketLoss >= 0 && passivePacketLoss <= 100) {
                o.put("passivePacketLoss", passivePacketLoss);
            }
        } catch (JsonException ignored) {}
        return o;
    }
}
