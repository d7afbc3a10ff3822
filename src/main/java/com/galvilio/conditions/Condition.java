/*
 * Base type for policy conditions. A subclass parses its parameters from JSON in its constructor,
 * registers listeners in start() and removes them in stop(). The listeners call setResult, which
 * caches the value and tells the owning PolicyRule only when the value changes. isSatisfied
 * applies the negate flag to the cached value, and toJson writes type, negate and the optional
 * subclass value.
 */
package com.galvilio.conditions;

import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.lib.json.core.model.TextProvider;
import com.galvilio.policy.PolicyRule;
import com.galvilio.util.JsonBoolean;

public abstract class Condition implements TextProvider
{
    protected final PolicyRule rule;

    private final boolean negate;
    /**
     * Null until the first setResult, which isSatisfied treats as not satisfied whatever negate
     * is.
     */
    private JsonBoolean cachedResult;

    public Condition(final PolicyRule rule, final boolean negate)
    {
        this.rule = rule;
        this.negate = negate;
    }

    /**
     * Called on a rule-less instance to build a configured one from JSON, so each subclass keeps a
     * no-argument constructor.
     */
    public abstract Condition create(final PolicyRule rule, final JsonObject json, final boolean negate) throws JsonException;

    @Override
    public final String toJson()
    {
        JsonObject json = new JsonObject();

        // A JsonException is swallowed, so keys put before the failure still appear in the output.
        try
        {
            json.put("type", getType());
            json.put("negate", negate);

            JsonObject value = getValue();

            if (value != null)
            {
                json.put("value", value);
            }
        }
        catch (JsonException e)
        {
        }

        return json.toString();
    }

    protected void setResult(boolean result)
    {
        // Conditions built with a null rule never cache a result.
        if (rule != null)
        {
            // Repeating the same value neither replaces the cache nor calls refreshActive, so
            // listeners may report unchanged values freely.
            if (cachedResult == null || cachedResult.getValue() != result)
            {
                cachedResult = new JsonBoolean(result);
                rule.refreshActive();
            }
        }
    }

    public void start()
    {
    }

    public void stop()
    {
    }

    public abstract String getType();

    protected abstract JsonObject getValue();

    public boolean isSatisfied()
    {
        // Starting from negate makes an unset result end as false after the inversion: negate
        // false gives false, and negate true gives true, which is then inverted to false.
        boolean result = negate;

        if (cachedResult != null)
        {
            result = cachedResult.getValue();
        }

        // With a cached result, negate inverts it, so a cached true with negate set gives false.
        if (negate)
        {
            if (!result)
            {
                result = true;
            }
            else
            {
                result = false;
            }
        }

        return result;
    }
}
