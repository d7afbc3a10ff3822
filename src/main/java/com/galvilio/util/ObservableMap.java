package com.galvilio.util;

import java.util.Map;

/** A read-only view of a map handed to observers. */
public class ObservableMap<K, V> extends WrappedMap<K, V> {
    public ObservableMap(Map<K, V> map) {
        super(map);
    }
}
