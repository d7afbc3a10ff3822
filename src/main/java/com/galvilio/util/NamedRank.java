package com.galvilio.util;

/**
 * A constant with a rank and a name. The rank is also its bit index; the name is its text.
 */
public class NamedRank {
    private final int rank;
    private final String name;

    protected NamedRank(int rank, String name) {
        this.rank = rank;
        this.name = name;
    }

    public int getIndex() {
        return rank;
    }

    @Override
    public String toString() {
        return name;
    }
}
