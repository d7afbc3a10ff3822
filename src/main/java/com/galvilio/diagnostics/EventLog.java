package com.galvilio.diagnostics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The diagnostic log: the latest entry for each key, shown on the diagnostics page and mailed with
 * a diagnostics report.
 */
public class EventLog {
    private static final EventLog instance = new EventLog();

    private final Map<String, LogEvent> entries = new TreeMap<String, LogEvent>();

    private final List<EventLogListener> listeners = new CopyOnWriteArrayList<EventLogListener>();

    public static EventLog getInstance() {
        return instance;
    }

    /** Writes the text under the key, replacing the entry held for it. */
    public void put(String key, String text) {
        put(new LogEvent(key, text));
    }

    public void put(LogEvent entry) {
        synchronized (entries) {
            entries.put(entry.getTitle(), entry);
        }
        notifyListeners(entry.getTitle());
    }

    /** Removes the entry held for the key, if any. */
    public void remove(String key) {
        final LogEvent removed;
        synchronized (entries) {
            removed = entries.remove(key);
        }
        if (removed != null) {
            notifyListeners(key);
        }
    }

    public LogEvent get(String key) {
        synchronized (entries) {
            return entries.get(key);
        }
    }

    /** Returns a copy of the keys, in sorted order. */
    public List<String> getKeys() {
        synchronized (entries) {
            return new ArrayList<String>(entries.keySet());
        }
    }

    /** Returns all entries as text, one "key [time]: text" line each. */
    public String getLogText() {
        final StringBuilder text = new StringBuilder();
        synchronized (entries) {
            for (LogEvent entry : entries.values()) {
                text.append(entry.getTitle()).append(" [").append(entry.getTimestamp()).append("]: ")
                        .append(entry.getBody()).append('\n');
            }
        }
        return text.toString();
    }

    public void addListener(EventLogListener listener) {
        listeners.add(listener);
    }

    public void removeListener(EventLogListener listener) {
        listeners.remove(listener);
    }

    private void notifyListeners(String key) {
        for (EventLogListener listener : listeners) {
            listener.onEntryUpdated(key);
        }
    }
}
