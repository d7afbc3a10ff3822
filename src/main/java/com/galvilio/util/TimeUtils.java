package com.galvilio.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Time helpers. Times kept by the service are whole seconds since the epoch; texts sent to the
 * server are in UTC, texts shown to the user in local time.
 */
public final class TimeUtils {
    private static final String[] DAYS = {
            "sunday", "monday", "tuesday", "wednesday", "thursday", "friday", "saturday"
    };

    private TimeUtils() {
    }

    /** Returns the current time in seconds. */
    public static int currentSeconds() {
        return (int) (System.currentTimeMillis() / 1000L);
    }

    /** Returns the current time in seconds, rounded down to the full hour. */
    public static int floorToHour() {
        final int now = currentSeconds();
        return now - now % 3600;
    }

    /** Returns the start of the current hourly usage slot, as floorToHour does. */
    public static int currentTimeSlot() {
        return floorToHour();
    }

    /** Returns the seconds until the next multiple of interval seconds since the epoch, or 0 for no interval. */
    public static long secondsUntilInterval(int interval) {
        return interval > 0 ? interval - currentSeconds() % interval : 0;
    }

    /** Returns the day as a local abbreviation, e.g. "Mon". */
    public static String getDayAbbreviation(Date date) {
        return new SimpleDateFormat("EEE", Locale.getDefault()).format(date);
    }

    /** Returns the local time of day, e.g. "14:05:09". */
    public static String formatTime(Date date) {
        return new SimpleDateFormat("HH:mm:ss", Locale.US).format(date);
    }

    /** Returns the UTC date, e.g. "2024-03-01". */
    public static String formatDate(Date date) {
        return utc("yyyy-MM-dd").format(date);
    }

    /** Returns the UTC hour of the day, 0 to 23. */
    public static int getHourOfDay(Date date) {
        final Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.setTime(date);
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * Returns the Calendar.DAY_OF_WEEK of an English day name, full or in three letters, any case;
     * -1 for other text.
     */
    public static int parseDayOfWeek(String name) {
        for (int i = 0; i < DAYS.length; i++) {
            if (DAYS[i].equalsIgnoreCase(name) || DAYS[i].substring(0, 3).equalsIgnoreCase(name)) {
                return Calendar.SUNDAY + i;
            }
        }
        return -1;
    }

    /** Returns the UTC ISO 8601 text of the time, e.g. "2024-03-01T14:05:09Z". */
    public static String formatIsoTimestamp(Date date) {
        return utc("yyyy-MM-dd'T'HH:mm:ss'Z'").format(date);
    }

    /** Parses the text formatIsoTimestamp writes into seconds; 0 when it cannot be read. */
    public static int parseTimestamp(String text) {
        try {
            return (int) (utc("yyyy-MM-dd'T'HH:mm:ss'Z'").parse(text).getTime() / 1000L);
        } catch (ParseException e) {
            return 0;
        }
    }

    private static SimpleDateFormat utc(String pattern) {
        final SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }
}
