/*
 * Gives a read-only view of a collection; AbstractCollection builds its other read methods from
 * iterator and size.
 */
package com.galvilio.util;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

/** A read-only view of a collection. */
public class WrappedCollection<E> extends AbstractCollection<E> {
    private final Collection<E> collection;

    public WrappedCollection(Collection<E> collection) {
        // Iterator removal throws through this view, yet changes made to the source collection
        // directly still show here.
        this.collection = Collections.unmodifiableCollection(collection);
    }

    @Override
    public Iterator<E> iterator() {
        return collection.iterator();
    }

    @Override
    public int size() {
        return collection.size();
    }
}
