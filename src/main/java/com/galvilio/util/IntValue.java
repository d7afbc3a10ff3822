package com.galvilio.util;

import com.galvilio.lib.json.core.model.TextProvider;

/** A wrapper for ints that can be included in a JSON object. */
public final class IntValue implements TextProvider, Comparable
{
    /** The wrapped value. */
    private final int value;

    /** A constructor that sets the wrapped value. */
    public IntValue(int value)
    {
        this.value = value;
    }

    /** Parses a decimal int; throws NumberFormatException for other text. */
    public static int parseValue(String text)
    {
        return Integer.parseInt(text);
    }

    @Override
    public String toJson()
    {
        // Emits the bare decimal number, unquoted.
        return this.toString();
    }

    /** Retrieves the wrapped value. */
    public int getValue()
    {
        return this.value;
    }

    @Override
    public int compareTo(Object other)
    {
        // Throws ClassCastException for non-IntValue arguments.
        IntValue rhs = (IntValue)other;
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

        final IntValue other = (IntValue)obj;

        if (this.value != other.value)
            return false;

        return true;
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;

        int result = 1;
        result = prime * result + this.value;
        return result;
    }

    @Override
    public String toString()
    {
        return Integer.toString(this.value);
    }
}
