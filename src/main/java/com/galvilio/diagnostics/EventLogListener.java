package com.galvilio.diagnostics;

/**
 * Follows the entries of the event log.
 */
public abstract class EventLogListener {
    /** Called after the entry with the given key has been written or removed. */
    public abstract void onEntryUpdated(String key);
}
