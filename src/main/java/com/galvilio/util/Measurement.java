package com.galvilio.util;

/**
 * Represents a single measurement with a timestamp.
 *
 */
public class Measurement {
    private float value;
    private long timestamp;

    /**
     * Creates a measurement.
     * @param value The value of the measurement
     * @param timestamp The timestamp (in milliseconds) when the measurement was made
     */
    public Measurement(Float value, Long timestamp) {
        // Unboxing here: a null value or timestamp throws NullPointerException.
        this.value = value;
        this.timestamp = timestamp;
    }

    /**
     * Returns the value of this measurement.
     * @return The value of the measurement
     */
    public Float getValue() {
        // Boxed on return, so the getters never return null.
        return value;
    }

    /**
     * Returns the timestamp (in milliseconds) from the time when the measurement was made
     * @return The timestamp for the measurement
     */
    public Long getTimestamp() {
        return timestamp;
    }
}
