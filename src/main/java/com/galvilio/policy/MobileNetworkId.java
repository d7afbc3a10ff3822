/*
 * Immutable value of mcc, mnc and a pcsDigit flag, with JSON conversion, equality and hashing over
 * all three fields. The JSON constructor defaults pcsDigit to true when it is absent. toJson
 * always writes pcsDigit, so the rewritten output carries an explicit flag even when the input had
 * none.
 */
package com.galvilio.policy;

import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.lib.json.core.model.TextProvider;

public class MobileNetworkId implements TextProvider {
    public MobileNetworkId(int mcc, int mnc, boolean pcsDigit) {
        this.mcc = mcc;
        this.mnc = mnc;
        this.pcsDigit = pcsDigit;
    }

    public MobileNetworkId(JsonObject json) throws JsonException {
        this.mcc = json.getInt("mcc");
        this.mnc = json.getInt("mnc");
        if (json.has("pcsDigit")) {
            this.pcsDigit = json.getBoolean("pcsDigit");
        } else {
            // With the default, {"mcc":310,"mnc":26} parses equal to new MobileNetworkId(310, 26,
            // true).
            this.pcsDigit = true;
        }
    }

    @Override
    public String toJson() {
        final JsonObject json = new JsonObject();
        try {
            json.put("mcc", mcc);
            json.put("mnc", mnc);
            json.put("pcsDigit", pcsDigit);
        } catch (JsonException ignored) {
        }
        return json.toString();
    }

    public int getMcc() {
        return mcc;
    }

    public int getMnc() {
        return mnc;
    }

    public boolean getPcsDigit() {
        return pcsDigit;
    }

    /**
     * ApnProfile relies on this equality to drop duplicate ids while parsing.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final MobileNetworkId that = (MobileNetworkId) o;

        if (mcc != that.mcc) return false;
        if (mnc != that.mnc) return false;
        if (pcsDigit != that.pcsDigit) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // For example, (310, 26, true) hashes as 310*31+26 = 9636, then 9636*31+1 = 298717.
        int result = mcc;
        result = 31 * result + mnc;
        result = 31 * result + (pcsDigit ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // Debug text only; it is not the JSON form produced by toJson.
        return "MobileNetworkId{" +
                "mcc=" + mcc +
                ", mnc=" + mnc +
                ", pcsDigit=" + pcsDigit +
                '}';
    }

    private final int mcc;
    private final int mnc;
    private final boolean pcsDigit;
}
