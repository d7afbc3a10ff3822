/*
 * Holds a matched string value, its key, and the map that produced it.
 */
package com.galvilio.policy;

public class LocalizedEntry {
    public LocalizedEntry(LocalizedStringMap owner, String value, String key) {
        this.owner = owner;
        this.value = value;
        this.key = key;
    }

    public String value;
    public String key;
    final LocalizedStringMap owner;
}
