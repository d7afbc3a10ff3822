package com.galvilio.diagnostics;

import com.galvilio.util.TimeUtils;

import java.util.Date;

/**
 * One diagnostic entry of the event log. The key has the form "section.name"; the section is the
 * text before the first dot, and the whole key is the entry's title.
 */
public class LogEvent {
    private final String key;
    private final String text;
    private final String timestamp;

    public LogEvent(String key, String text) {
        this.key = key;
        this.text = text;
        this.timestamp = TimeUtils.formatTime(new Date());
    }

    /** Returns the section the entry is shown in, or null for a key without a dot. */
    public String getSection() {
        final int dot = key.indexOf('.');
        return dot > 0 ? key.substring(0, dot) : null;
    }

    public String getTitle() {
        return key;
    }

    public String getBody() {
        return text;
    }

    /** Returns the time the entry was written. */
    public String getTimestamp() {
        return timestamp;
    }
}
