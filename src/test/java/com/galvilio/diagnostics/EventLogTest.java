/*
 * Checks that the shared event log stores a dotted key as a section, title and body, and lists it
 * among its keys and text. It also checks that each change is reported to a registered listener,
 * which only collects keys, so the count of updates shows which calls were reported.
 */
package com.galvilio.diagnostics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class EventLogTest
{
    @Test
    public void entrySetAndRemovedReachesListener()
    {
        final List<String> updates = new ArrayList<String>();
        EventLogListener listener = new EventLogListener() {
            @Override
            public void onEntryUpdated(String key) {
                updates.add(key);
            }
        };
        // The log is one shared instance, so the listener is removed in the finally block to keep
        // it from collecting updates in later tests.
        EventLog log = EventLog.getInstance();
        log.addListener(listener);
        try {
            log.put("wispr.state", "LOGIN");
            LogEvent entry = log.get("wispr.state");
            assertEquals("wispr", entry.getSection());
            assertEquals("wispr.state", entry.getTitle());
            assertEquals("LOGIN", entry.getBody());
            assertTrue(log.getKeys().contains("wispr.state"));
            assertTrue(log.getLogText().contains("wispr.state"));

            log.remove("wispr.state");
            log.remove("wispr.state");
            assertNull(log.get("wispr.state"));
            // A removal of an absent key is not reported.
            assertEquals(2, updates.size());
            assertEquals("wispr.state", updates.get(1));
        } finally {
            log.removeListener(listener);
        }
    }
}
