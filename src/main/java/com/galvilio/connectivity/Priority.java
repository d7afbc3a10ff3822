/*
 * Fixed set of four named ranks at levels 0 to 3: unknown, cost, quality and battery.
 */
package com.galvilio.connectivity;

import com.galvilio.util.NamedRank;

public class Priority extends NamedRank {
    public static final Priority UNKNOWN  = new Priority(0, "unknown");
    public static final Priority COST     = new Priority(1, "cost");
    public static final Priority QUALITY  = new Priority(2, "quality");
    public static final Priority BATTERY  = new Priority(3, "battery");
    private static final Priority[] VALUES = { UNKNOWN, COST, QUALITY, BATTERY };

    private Priority(int level, String name) {
        super(level, name);
    }

    /**
     * Compares the name with each constant's toString in turn. A null or unmatched name returns
     * UNKNOWN instead of throwing.
     */
    public static Priority parse(String name) {
        for (int i = 0; i < VALUES.length; i++) {
            if (VALUES[i].toString().equals(name)) {
                return VALUES[i];
            }
        }

        return UNKNOWN;
    }
}
