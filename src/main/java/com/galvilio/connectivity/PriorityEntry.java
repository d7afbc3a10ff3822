/*
 * Holds a network's priority and status flags. compareTo orders by priority alone, highest first,
 * so 5 sorts before 3, and any two entries with equal priority compare as 0 whatever their flags
 * or time.
 */
package com.galvilio.connectivity;

class PriorityEntry implements Comparable {
    final WifiController controller;
    public final int priority;
    public final boolean active;
    public final boolean secure;
    public final boolean visible;
    public final long time;

    public PriorityEntry(WifiController controller, int priority, boolean active,
                         boolean secure, boolean visible, long time) {
        this.controller = controller;
        this.priority = priority;
        this.active = active;
        this.secure = secure;
        this.visible = visible;
        this.time = time;
    }

    @Override
    public int compareTo(Object another) {
        PriorityEntry other = (PriorityEntry) another;
        return this.priority > other.priority ? -1 : (this.priority < other.priority ? 1 : 0);
    }
}
