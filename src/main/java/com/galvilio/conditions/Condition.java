package com.galvilio.conditions;

import com.galvilio.c.a.a.a.b_2;
import com.galvilio.c.a.a.a.c_2;
import com.galvilio.c.a.a.a.f;
import com.galvilio.policy.PolicyRule;
import com.galvilio.util.JsonBoolean;

/**
 * Base of all conditions. Holds the last reported result and applies negation in isSatisfied.
 */
public abstract class Condition implements f
{
    protected final PolicyRule rule;

    private final boolean negate;
    private JsonBoolean cachedResult;

    public Condition(final PolicyRule rule, final boolean negate)
    {
        this.rule = rule;
        this.negate = negate;
    }

    public abstract Condition create(final PolicyRule rule, final c_2 json, final boolean negate) throws b_2;

    /**
     * Serializes "type" and "negate", plus "value" only when getValue is non-null.
     */
    @Override
    public final String a()
    {
        c_2 json = new c_2();

        try
        {
            json.a("type", getType());
            json.a("negate", negate);

            c_2 value = getValue();

            if (value != null)
            {
                json.a("value", value);
            }
        }
        catch (b_2 e)
        {
        }

        return json.toString();
    }

    protected void setResult(boolean result)
    {
        // Without a rule, as on no-arg instances, results are dropped entirely.
        if (rule != null)
        {
            // refreshActive is called only when the result actually changes.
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

    protected abstract c_2 getValue();

    public boolean isSatisfied()
    {
        // Before any result arrives, this starts as negate and the flip below makes it false. An
        // unevaluated condition is never satisfied, negated or not.
        boolean result = negate;

        if (cachedResult != null)
        {
            result = cachedResult.getValue();
        }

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
