/*
 * An unbounded queue backed by a LinkedList, with every access guarded by that list's own monitor.
 * offer and put append an element and wake one waiter, while take loops, waiting on the same
 * monitor until poll finds an element. The timed, draining and iterating methods throw
 * UnsupportedOperationException.
 */
package com.galvilio.util;

import java.util.AbstractQueue;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** A thread-safe queue of objects. */
public class SimpleBlockingQueue<E> extends AbstractQueue<E> implements BlockingQueue<E>
{
    /** The items in the queue */
    private LinkedList<E> items = new LinkedList<E>();

    @Override
    public int drainTo(Collection<? super E> items)
    {
        throw new UnsupportedOperationException();
    }

    @Override public int drainTo(Collection<? super E> items, int maxElements)
    {
        throw new UnsupportedOperationException();
    }

    @Override public Iterator<E> iterator()
    {
        throw new UnsupportedOperationException();
    }

    @Override public boolean offer(E e)
    {
        synchronized (items) {
            items.add(e);
            // This wakes one thread blocked in take; notify is enough because each added element
            // can satisfy only one taker.
            items.notify();
        }
        return true;
    }

    @Override public boolean offer(E e, long timeout, TimeUnit unit)
    {
        throw new UnsupportedOperationException();
    }

    @Override public E peek()
    {
        synchronized (items) {
            return items.peek();
        }
    }

    @Override public E poll()
    {
        synchronized (items) {
            return items.poll();
        }
    }

    @Override public E poll(long timeout, TimeUnit unit)
    {
        throw new UnsupportedOperationException();
    }

    @Override public void put(E e)
    {
        offer(e);
    }

    @Override public int remainingCapacity()
    {
        // Reports no capacity limit, since offer never refuses an element.
        return Integer.MAX_VALUE;
    }

    @Override public int size()
    {
        synchronized (items) {
            return items.size();
        }
    }

    @Override public E take() throws InterruptedException
    {
        while (true) {
            synchronized (items) {
                final E result = items.poll();

                if (result == null) {
                    // wait releases the monitor so that offer can add; the loop polls again
                    // because a wakeup does not guarantee an element, and an interrupt here
                    // propagates as InterruptedException.
                    items.wait();
                    continue;
                }

                return result;
            }
        }
    }

}
