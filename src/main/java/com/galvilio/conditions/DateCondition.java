/*
 * Parses 'MM-DD' strings into numbers of the form month times 100 plus day and keeps them in a
 * SortedList. The constructor places the iterator on the first entry not before today. start()
 * sets active and runs a RotationTask that shares the package-visible iterator, current and active
 * fields. stop() only clears active.
 */
package com.galvilio.conditions;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import com.galvilio.lib.json.core.model.JsonArray;
import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.policy.PolicyRule;
import com.galvilio.util.IntValue;
import com.galvilio.util.SortedList;

/**
 * A condition that becomes satisfied on specific dates.
 */
public class DateCondition extends Condition
{
    /**
     * The list of dates, in 'MM-DD' format.
     */
    private final JsonArray dates;

    /**
     * Each date becomes one IntValue, for example "03-15" becomes 315, so dates compare as plain
     * numbers within a year.
     */
    final List<IntValue> times = new SortedList<>();
    /**
     * The iterator and current entry are created in the constructor and shared with RotationTask,
     * so they are null when no dates are listed.
     */
    Iterator<IntValue> iterator;
    IntValue current;

    /**
     * Set by start() and cleared by stop(). Nothing else in this class reads it.
     */
    boolean active = false;

    final Runnable updateTask = new RotationTask(this);

    @SuppressWarnings("unused")
    public DateCondition()
    {
        super(null, false);

        // The prototype keeps an empty array so getValue still has something to write.
        dates = new JsonArray();
    }

    public DateCondition(final PolicyRule rule, final JsonObject json,
            final boolean negate) throws JsonException
    {
        super(rule, negate);

        dates = json.getJsonArray("date");

        for (int i = 0; i < dates.length(); i++)
        {
            String date = dates.getString(i);

            try
            {
                // Only the first two characters and characters 3 to 4 are read, so the separator
                // at index 2 is never checked.
                String month = date.substring(0, 2);
                String day = date.substring(3, 5);

                int dateInt = 0;

                dateInt += IntValue.parseValue(month) * 100;
                dateInt += IntValue.parseValue(day);

                times.add(new IntValue(dateInt));
            }
            catch (Exception e)
            {
                // Any parse failure, including a string shorter than 5 characters, is rethrown as
                // JsonException, so create() fails.
                throw new JsonException(e.getMessage());
            }
        }

        // With no dates, iterator and current stay null.
        if (!times.isEmpty())
        {
            int today = getToday();
            iterator = times.iterator();

            // The loop advances until an entry is today or later. For example, today 402 with
            // dates 315 and 420 stops at 420. If every date is earlier, current ends on the last
            // entry.
            while (iterator.hasNext() && (current == null || current.getValue() < today))
            {
                current = iterator.next();
            }
        }
    }

    final int getToday()
    {
        int value = 0;

        Calendar rightnow = Calendar.getInstance();

        // Calendar.MONTH starts at 0, hence the +1; 5 December gives 1205 in the default time
        // zone.
        value += (rightnow.get(Calendar.MONTH) + 1) * 100;
        value += rightnow.get(Calendar.DAY_OF_MONTH);

        return value;
    }

    @Override
    public Condition create(final PolicyRule rule, final JsonObject json,
            final boolean negate) throws JsonException
    {
        return new DateCondition(rule, json, negate);
    }

    @Override
    public void start()
    {
        active = true;
        // Running the task directly during start() evaluates at once instead of waiting for it to
        // be scheduled.
        updateTask.run();
    }

    @Override
    public void stop()
    {
        active = false;
    }

    @Override
    public String getType()
    {
        return "date";
    }

    @Override
    protected JsonObject getValue()
    {
        JsonObject json = new JsonObject();

        try
        {
            // The original strings are written back, so toJson keeps the 'MM-DD' form under the
            // "date" key.
            json.put("date", dates);
        }
        catch (JsonException e)
        {
        }

        return json;
    }
}
