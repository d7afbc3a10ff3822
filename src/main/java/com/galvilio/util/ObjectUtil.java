package com.galvilio.util;

public class ObjectUtil
{
    /**
     * Checks whether two objects are equal, allowing nulls.
     *
     * @param first First object to check for equality.
     * @param second Second object to check for equality.
     *
     * @return True if objects are equal or both null, false otherwise.
     */
    public static boolean equalsSafe(final Object first, final Object second)
    {
        if (first == null) {
            return (second == null);
        }

        // Uses first's equals, so an asymmetric equals can give different results with arguments
        // swapped.
        return first.equals(second);
    }
}
