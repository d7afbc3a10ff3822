/*
 * Exposes a list through AbstractList's get and size only; add, set and remove throw
 * UnsupportedOperationException, while changes to the backing list show through.
 */
package com.galvilio.util;

import java.util.AbstractList;
import java.util.List;

/** A read-only view of a list. */
public class ReadOnlyList<E> extends AbstractList<E> {
    private final List<E> list;

    public ReadOnlyList(List<E> list) {
        this.list = list;
    }

    @Override
    public E get(int index) {
        return list.get(index);
    }

    @Override
    public int size() {
        return list.size();
    }
}
