/*
 * Wraps the set in Collections.unmodifiableSet, so even the iterator's remove fails; changes to
 * the backing set still show through, as no copy is made.
 */
package com.galvilio.util;

import java.util.AbstractSet;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

/** A read-only view of a set. */
public class ReadOnlySet<E> extends AbstractSet<E> {
    private final Set<E> set;

    public ReadOnlySet(Set<E> set) {
        this.set = Collections.unmodifiableSet(set);
    }

    @Override
    public Iterator<E> iterator() {
        return set.iterator();
    }

    @Override
    public int size() {
        return set.size();
    }
}
