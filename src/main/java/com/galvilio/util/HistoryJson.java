package com.galvilio.util;

import java.util.List;

/** Back-end JSON marshalling code for historical measurements. */
public class HistoryJson
{
    /** Rounds a number to the given significant digits. */
    private static double roundTo(double dbl, int digits)
    {
        // log10 of zero is negative infinity, so zero returns early. Example with 3 digits: 1234.5
        // gives ceil(3.09)=4, power -1, round(123.45)=123, result 1230.0.
        if (dbl == 0.0)
            return 0.0;

        final double d = Math.ceil(Math.log10(dbl < 0 ? -dbl : dbl));
        final int power = digits - (int)d;

        final double magnitude = Math.pow(10d, power);
        final long shifted = Math.round(dbl * magnitude);

        return shifted / magnitude;
    }

    /** Creates a JSON representation of an entry at the given
     * offset from the end of the given list of measurements.
     * Thread-safe: locks history
     */
    public static String entryAt(int offset, List<Measurement> history)
    {
        synchronized (history) {
            // offset counts back from the newest entry, 0 being the last element; out of range
            // yields a zero placeholder.
            if (offset < 0 || offset >= history.size()) {
                return "{\"value\": 0, \"time\": 0}";
            }

            return entryJson(history.get(history.size() - 1 - offset));
        }
    }

    /** Creates a JSON representation of a measurement. */
    public static String entryJson(Measurement entry)
    {
        long now = System.currentTimeMillis();
        // Measurement timestamps must be epoch milliseconds; time in the JSON is the entry's age
        // in ms.
        long elapsed = now - entry.getTimestamp();

        return "{\"value\": " + roundTo(entry.getValue().floatValue(), 3) + ", \"time\": " + elapsed + "}";
    }

    /** Creates a JSON representation of the full history. */
    public static String historyJson(List<Measurement> history)
    {
        synchronized (history) {
            final StringBuilder result = new StringBuilder("{\"history\": [");

            // entryAt(i) reads from the end, so the array lists newest first; locking history
            // again inside is reentrant.
            for (int i = 0;  i < history.size();  i++) {
                if (i > 0)
                    result.append(",");

                result.append(entryAt(i, history));
            }

            result.append("]}");
            return result.toString();
        }
    }
}
