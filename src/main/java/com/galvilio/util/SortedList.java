/*
 * Keeps a LinkedList in ascending compareTo order and rejects any element that compares equal to
 * one already held. The add, addAll and offer methods all reach insertSorted, while the
 * positional, head and tail insertion methods and set throw UnsupportedOperationException.
 */
package com.galvilio.util;

import java.util.Collection;
import java.util.LinkedList;
import java.util.ListIterator;

/*
 * A linked list that keeps its elements sorted. Elements that compare
 * equal to an existing element are not inserted. Positional and
 * head/tail insertions are not supported.
 */
public class SortedList<E extends Comparable> extends LinkedList
{
    /**
     * Positional insertion is not supported.
     */
    public void insertAt(final int index, final E task)
    {
        throw new UnsupportedOperationException();
    }

    /**
     * Inserts and sorts if the object does not already exist.
     *
     * @return true if object was inserted
     */
    public boolean insertSorted(final E task)
    {
        // Null is refused before any compareTo call could fail on it.
        if (task == null)
            throw new NullPointerException();

        if (this.size() == 0) {
            super.add(task);
            return true;
        } else if (((Comparable)this.getFirst()).compareTo(task) == 0) {
            return false;
        } else if (((Comparable)this.getFirst()).compareTo(task) > 0) {
            // The element is smaller than the head, so it goes first without a scan.
            super.addFirst(task);
            return true;
        } else if (((Comparable)this.getLast()).compareTo(task) == 0) {
            return false;
        } else if (((Comparable)this.getLast()).compareTo(task) >= 0) {
            // Here the element lies strictly between head and tail, so the loop scans for the
            // first larger element; for list 1,3,5 and task 4, the scan stops at 5 and inserts
            // before it, giving 1,3,4,5.
            ListIterator<E> itr = this.listIterator();

            while (itr.hasNext()) {
                int cmp = itr.next().compareTo(task);

                if (cmp == 0)
                    return false;

                if (cmp > 0) {
                    // previous moves the cursor back before the larger element, so add places the
                    // task in front of it.
                    itr.previous();
                    itr.add(task);
                    return true;
                }
            }

            // This is unreachable while the list is sorted, because the tail compared strictly
            // greater, so the scan stops at the tail at the latest.
            throw new NullPointerException("List messed up!");
        } else {
            // The element is larger than the tail, so it is appended without a scan.
            super.addLast(task);
            return true;
        }
    }

    @Override
    public void add(final int index, final Object task)
    {
        insertAt(index, (E)task);
    }

    @Override
    public boolean add(final Object task)
    {
        return insertSorted((E)task);
    }

    @Override
    public boolean addAll(final int ignore, final Collection c)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean addAll(final Collection tasks)
    {
        // Returns true if at least one element was new; duplicates inside tasks are dropped as
        // well.
        boolean didSomething = false;

        for (final E elem : (Collection<E>)tasks) {
            if (insertSorted(elem))
                didSomething = true;
        }

        return didSomething;
    }

    @Override
    public void addFirst(final Object object)
    {
        // Routed to prepend, which throws, so head insertion is refused.
        prepend((E)object);
    }

    @Override
    public void addLast(final Object object)
    {
        append((E)object);
    }

    public E setAt(int index, E object)
    {
        throw new UnsupportedOperationException();
    }

    public boolean offerSorted(final E task)
    {
        return insertSorted(task);
    }

    public void prepend(final E task)
    {
        throw new UnsupportedOperationException();
    }

    public void append(final E task)
    {
        throw new UnsupportedOperationException();
    }

    public boolean offerHead(final E object)
    {
        throw new UnsupportedOperationException();
    }

    public boolean offerTail(final E object)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean offer(final Object task)
    {
        return offerSorted((E)task);
    }

    @Override
    public boolean offerFirst(final Object object)
    {
        return offerHead((E)object);
    }

    @Override
    public boolean offerLast(final Object object)
    {
        return offerTail((E)object);
    }

    @Override
    public Object set(int index, Object object)
    {
        return setAt(index, (E)object);
    }
}
