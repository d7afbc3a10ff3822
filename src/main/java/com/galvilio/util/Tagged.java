package com.galvilio.util;

/**
 * An immutable pair of a value and a boolean flag.
 *
 * @param <T> Type of the stored value
 */
public class Tagged<T> {
    private final T value;
    private final boolean flagged;

    /**
     * Returns a newly tagged object. The tagged object cannot be changed once it has been created.
     * @param value The stored value.
     * @param flagged Whether the value is flagged.
     */
    public Tagged(T value, boolean flagged) {
        this.value = value;
        this.flagged = flagged;
    }

    /**
     * Returns a value (of type T) stored in the object.
     * @return The value.
     */
    public final T getValue() {
        return value;
    }

    /**
     * Gets the flag stored with the value.
     * @return True if the value is flagged.
     */
    public boolean isFlagged() {
        return this.flagged;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null) {
            return false;
        }

        // Requires the exact same class, so a subclass instance never equals a plain Tagged.
        if (this.getClass() != obj.getClass()) {
            return false;
        }

        Tagged<?> other = (Tagged<?>) obj;

        if (this.value == null) {
            if (other.value != null) {
                return false;
            }
        }
        else if (!this.value.equals(other.value)) {
            return false;
        }

        if (other.flagged != this.flagged) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // A null value gives 31, then 31*31, plus 31 when flagged: 992 if flagged, 961 if not.
        // Both parts come from the fields equals() compares.
        final int prime = 31;

        int hash = prime;

        hash += ((this.value == null) ? 0 : this.value.hashCode());

        hash = hash * prime + (this.flagged ? prime : 0);

        return hash;
    }
}
