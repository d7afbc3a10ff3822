/*
 * Fixed set of radio network types, each with a rank and a name. fromString maps an exact,
 * case-sensitive name to its constant, and returns UNKNOWN for anything unmatched.
 */
package com.galvilio.policy;

public class NetworkType extends com.galvilio.util.NamedRank {
    /**
     * UNKNOWN has rank -1, and it is also listed in VALUES, so the name "unknown" matches it
     * directly.
     */
    public static final NetworkType UNKNOWN = new NetworkType(-1, "unknown");
    public static final NetworkType GSM = new NetworkType(0, "gsm");
    public static final NetworkType UMTS = new NetworkType(1, "umts");
    public static final NetworkType LTE = new NetworkType(2, "lte");

    public static final NetworkType CDMA_1X = new NetworkType(3, "cdma1x");
    public static final NetworkType CDMA_1X_EVDO = new NetworkType(4, "cdma1xevdo");

    public static final NetworkType TDSCDMA = new NetworkType(5, "tdscdma");

    private static final NetworkType[] VALUES = new NetworkType[]{
            GSM, UMTS, LTE, CDMA_1X, CDMA_1X_EVDO, TDSCDMA, UNKNOWN
    };

    private NetworkType(int rank, String name) {
        super(rank, name);
    }

    public static NetworkType fromString(String type) {
        for (int i = 0; i < VALUES.length; i++) {
            if (VALUES[i].toString().equals(type)) {
                return VALUES[i];
            }
        }

        // Unmatched names never yield null, so callers always get a constant.
        return UNKNOWN;
    }
}
