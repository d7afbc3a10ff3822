package com.galvilio.util;

import com.galvilio.lib.json.core.model.TextProvider;

/** A wrapper for longs that can be included in a JSON object. */
public final class LongValue implements TextProvider, Comparable
{
    /** The wrapped value. */
    private final long value;

    /** A constructor that sets the wrapped value. */
    public LongValue(long value)
    {
        this.value = value;
    }

    /** Generates a string representation of a long value. */
    public static String toText(long value)
    {
        return Long.toString(value);
    }

    @Override
    public String toJson()
    {
        // Emits the bare decimal number, unquoted.
        return this.toString();
    }

    /** Retrieves the wrapped value. */
    public long getValue()
    {
        return this.value;
    }

    @Override
    public int compareTo(Object other)
    {
        // Throws ClassCastException for non-LongValue arguments. Compares rather than subtracts,
        // since a long difference can overflow or lose its sign when narrowed to int.
        LongValue rhs = (LongValue)other;
        return (this.value == rhs.value ? 0 : (this.value > rhs.value ? 1 : -1));
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;

        final LongValue other = (LongValue)obj;

        if (this.value != other.value)
            return false;

        return true;
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;

        int result = 1;
        // Folds the high and low 32 bits, as Long.hashCode does, so equal values hash equally.
        result = prime * result + (int) (this.value ^ (this.value >>> 32));
        return result;
    }

    @Override
    public String toString()
    {
        return toText(this.value);
    }
}
