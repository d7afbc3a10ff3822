/*
 * Ranked, named states of the phone's cellular connection. fromString returns the constant whose
 * name matches exactly, or null.
 */
package com.galvilio.policy;

/**
 * Represents connection state of the phone to cellular network.
 */
public class ServiceState2 extends com.galvilio.util.NamedRank {
    public static final ServiceState2 UNKNOWN = new ServiceState2(0, "unknown");
    public static final ServiceState2 IN_SERVICE = new ServiceState2(1, "inService");
    public static final ServiceState2 OUT_OF_SERVICE = new ServiceState2(2, "outOfService");
    public static final ServiceState2 EMERGENCY_ONLY = new ServiceState2(3, "emergencyOnly");
    public static final ServiceState2 POWER_OFF = new ServiceState2(4, "powerOff");
    /**
     * UNKNOWN is not listed here, so fromString("unknown") returns null just like any unmatched
     * name; callers must handle null.
     */
    private static final ServiceState2[] VALUES = new ServiceState2[]{
            EMERGENCY_ONLY,
            IN_SERVICE,
            OUT_OF_SERVICE,
            POWER_OFF
    };

    private ServiceState2(int rank, String name) {
        super(rank, name);
    }

    public static ServiceState2 fromString(String type) {
        for (int i = 0; i < VALUES.length; i++) {
            if (VALUES[i].toString().equals(type)) {
                return VALUES[i];
            }
        }
        // Unlike NetworkType and DisplayMode, this lookup has no fallback constant.
        return null;
    }
}
