/*
 * Plain JUnit checks, run without Robolectric, of small util helpers: timestamp formatting and
 * parsing, hour and interval arithmetic, day names, IPv4 literals, route line splitting, and
 * wrapper types compared by value.
 */
package com.galvilio.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class UtilRulesTest
{
    @Test
    public void isoTimestampRoundTripsInSeconds()
    {
        int seconds = 1700000000;
        String text = TimeUtils.formatIsoTimestamp(new Date(1000L * seconds));
        assertEquals("2023-11-14T22:13:20Z", text);
        // Parsing gives back whole seconds, not the milliseconds that were passed to Date.
        assertEquals(seconds, TimeUtils.parseTimestamp(text));
    }

    @Test
    public void hourSlotsAndIntervals()
    {
        int slot = TimeUtils.floorToHour();
        // The slot is the current time rounded down to a whole hour.
        assertEquals(0, slot % 3600);
        assertTrue(TimeUtils.currentSeconds() - slot < 3600);
        assertEquals(slot, TimeUtils.currentTimeSlot());
        long wait = TimeUtils.secondsUntilInterval(900);
        // The wait runs to the next multiple of 900 seconds. For example, at 300 seconds past a
        // boundary the wait is 600; exactly on a boundary it is 900, never 0.
        assertTrue(wait > 0 && wait <= 900);
        assertEquals(0, (TimeUtils.currentSeconds() + wait) % 900);
    }

    @Test
    public void dayNamesGiveCalendarDays()
    {
        assertEquals(Calendar.MONDAY, TimeUtils.parseDayOfWeek("Monday"));
        assertEquals(Calendar.SUNDAY, TimeUtils.parseDayOfWeek("sun"));
        // Full and three-letter names both parse; an unknown name gives -1.
        assertEquals(-1, TimeUtils.parseDayOfWeek("someday"));
    }

    @Test
    public void onlyDottedQuadsAreIpv4Literals()
    {
        assertEquals("/10.0.0.254", Ipv4Parser.parseIpv4("10.0.0.254").toString());
        assertNull(Ipv4Parser.parseIpv4("policy.example"));
        // 256 is past the octet range and three parts are too few, so both give null.
        assertNull(Ipv4Parser.parseIpv4("10.0.0.256"));
        assertNull(Ipv4Parser.parseIpv4("10.0.0"));
    }

    @Test
    public void routeLinesSplitIntoWords()
    {
        // Tabs, runs of spaces and the trailing newline all act as separators, leaving no empty
        // words.
        assertEquals(Arrays.asList("wlan0", "0000A8C0", "00000000"),
                TextFiles.splitWords("wlan0\t0000A8C0  00000000\n"));
        // A missing file reads as an empty string rather than throwing.
        assertEquals("", TextFiles.readFileToString("/nonexistent/route"));
    }

    @Test
    public void wrappersCompareByValueAndStayReadOnly()
    {
        Map<IntValue, Double> qns = new HashMap<IntValue, Double>();
        qns.put(new IntValue(IntValue.parseValue("12")), 0.5);
        // A fresh IntValue(12) finds the entry, so IntValue equality and hashing go by value.
        assertEquals(0.5, qns.get(new IntValue(12)), 0);

        ReadOnlyList<String> partners = new ReadOnlyList<String>(Arrays.asList("a", "b"));
        assertEquals(Arrays.asList("a", "b"), partners);
        // ReadOnlyList equals a plain list of the same items and shares its hash code.
        assertEquals(Arrays.asList("a", "b").hashCode(), partners.hashCode());
        try {
            partners.add("c");
            fail();
        } catch (UnsupportedOperationException expected) {
        }
    }
}
