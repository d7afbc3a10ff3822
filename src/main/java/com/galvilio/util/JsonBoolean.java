package com.galvilio.util;

import com.galvilio.lib.json.core.model.TextProvider;

/** A wrapper for booleans that can be included in a JSON object. */
public final class JsonBoolean implements TextProvider
{
    /** The wrapped value. */
    private final boolean value;

    /** A constructor that sets the wrapped value. */
    public JsonBoolean(boolean value)
    {
        this.value = value;
    }

    /** Generates a JSON representation of a boolean value. */
    public static String format(boolean value)
    {
        // Bare JSON literals without quotes, so the value parses as a boolean, not a string.
        return value ? "true" : "false";
    }

    @Override
    public String toJson()
    {
        return this.toString();
    }

    /** Retrieves the wrapped value. */
    public boolean getValue()
    {
        return this.value;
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

        final JsonBoolean other = (JsonBoolean)obj;

        if (this.value != other.value)
            return false;

        return true;
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;

        int result = 1;
        // Uses 1231 for true and 1237 for false, as Boolean.hashCode does; equal values give equal
        // hashes.
        result = prime * result + (this.value ? 1231 : 1237);
        return result;
    }

    @Override
    public String toString()
    {
        return format(this.value);
    }
}
