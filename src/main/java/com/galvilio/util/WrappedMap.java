/*
 * Gives a read-only view of a map; AbstractMap derives its remaining methods from these three.
 */
package com.galvilio.util;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

/** A read-only view of a map. */
public class WrappedMap<K, V> extends AbstractMap<K, V> {
    private final Map<K, V> map;

    public WrappedMap(Map<K, V> map) {
        // AbstractMap's put throws, and its remove fails through this view's entry iterator.
        this.map = Collections.unmodifiableMap(map);
    }

    @Override
    public V get(Object key) {
        return map.get(key);
    }

    @Override
    public boolean containsKey(Object key) {
        return map.containsKey(key);
    }

    @Override
    public Set<Map.Entry<K, V>> entrySet() {
        return map.entrySet();
    }
}
