/*
 * Fixed set of three display modes. fromString matches names exactly and case-sensitively, and it
 * returns TEXT for any other input.
 */
package com.galvilio.policy;

public class DisplayMode extends com.galvilio.util.Label {
    public static final DisplayMode TEXT = new DisplayMode("text");
    public static final DisplayMode ICON = new DisplayMode("icon");
    public static final DisplayMode BOTH = new DisplayMode("both");

    private static final DisplayMode[] VALUES = new DisplayMode[]{
            TEXT,
            ICON,
            BOTH
    };

    private DisplayMode(String name) {
        super(name);
    }

    public static DisplayMode fromString(String type) {
        for (int i = 0; i < VALUES.length; i++) {
            if (VALUES[i].toString().equals(type)) {
                return VALUES[i];
            }
        }

        // Unmatched input, such as "Icon" with a capital letter, yields TEXT rather than null.
        return TEXT;
    }

}
