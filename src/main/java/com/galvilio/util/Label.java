package com.galvilio.util;

/**
 * A constant identified by its name, which is also its text.
 */
public class Label {
    private final String name;

    protected Label(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
