package com.galvilio.util;

/**
 * A constant with a rank and a name. The rank also serves as its bit index; the name is its text.
 */
public class NamedRank {
    private final int rank;
    private final String name;

    protected NamedRank(int rank, String name) {
        this.rank = rank;
        this.name = name;
    }

    public int getRank() {
        return rank;
    }

    @Override
    public String toString() {
        return name;
    }
}
