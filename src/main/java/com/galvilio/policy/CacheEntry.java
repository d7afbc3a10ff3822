/*
 * Immutable record of one cache index item: its etag and URL, the CacheIndex that built it, and
 * its position in the source JSON array.
 */
package com.galvilio.policy;

/**
 * Cache object entry.
 */
public class CacheEntry {
    final CacheIndex owner;
    public final String etag;
    public final String url;
    public final int index;

    public CacheEntry(CacheIndex owner, String etag, String url, int index) {
        this.owner = owner;
        this.etag = etag;
        this.url = url;
        this.index = index;
    }

}
