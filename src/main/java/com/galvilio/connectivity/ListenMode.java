/*
 * Three ranked location listening modes, none, coarse and fine, which ListenerModeHandler maps to
 * provider requests on LocationManager2.
 */
package com.galvilio.connectivity;

import com.galvilio.util.NamedRank;

public class ListenMode extends NamedRank {
    public static final ListenMode NONE = new ListenMode(0, "none");
    public static final ListenMode COARSE = new ListenMode(1, "coarse");
    public static final ListenMode FINE = new ListenMode(2, "fine");

    private static final ListenMode[] VALUES = new ListenMode[] { NONE, COARSE, FINE };

    private ListenMode(int rank, String name) {
        super(rank, name);
    }

    /**
     * Matches by toString against each constant; an unknown or null name falls back to NONE
     * instead of failing.
     */
    public static ListenMode fromName(String name) {
        for (int i = 0; i < VALUES.length; i++) {
            if (VALUES[i].toString().equals(name)) {
                return VALUES[i];
            }
        }

        return NONE;
    }
}
