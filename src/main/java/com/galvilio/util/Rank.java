package com.galvilio.util;

/**
 * A constant with a rank; instances are compared by identity.
 */
public class Rank {
    private final int rank;

    protected Rank(int rank) {
        this.rank = rank;
    }
}
