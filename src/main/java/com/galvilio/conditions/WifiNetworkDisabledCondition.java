/*
 * Registers WifiNetworkDisabledListener on the connection state. Each status event sets the result
 * true and schedules DisableTimer on ServiceHub.handler for disabledFor seconds later, and the
 * timer sets it false.
 */
package com.galvilio.conditions;

import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.policy.PolicyRule;
import com.galvilio.connectivity.WifiListener;
import com.galvilio.service.ServiceContext;
import com.galvilio.service.ServiceHub;
import com.galvilio.util.ScheduledTask;

/**
 * The condition becomes satisfied as soon as a WiFi network is reported disabled, and is cleared
 * again {@link #disabledFor} seconds later.
 */
public class WifiNetworkDisabledCondition extends Condition
{
    private final WifiListener listener = new WifiNetworkDisabledListener(this);

    /**
     * Each instance owns one timer bound to ServiceHub.handler as it is when the instance is
     * built, including the rule-less prototype.
     */
    final ScheduledTask disableTimer = new DisableTimer(this, ServiceHub.handler);
    final int disabledFor;

    @SuppressWarnings("unused")
    public WifiNetworkDisabledCondition()
    {
        super(null, false);

        // A placeholder for the rule-less instance, which never schedules.
        disabledFor = -1;
    }

    public WifiNetworkDisabledCondition(final PolicyRule rule, final JsonObject json,
            final boolean negate) throws JsonException
    {
        super(rule, negate);

        // Given in seconds; the listener multiplies by 1000 to get the delay in milliseconds.
        disabledFor = json.getInt("disabledFor");
    }

    @Override
    public Condition create(final PolicyRule rule, final JsonObject json, final boolean negate) throws JsonException
    {
        return new WifiNetworkDisabledCondition(rule, json, negate);
    }

    @Override
    public void start()
    {
        ServiceContext.getInstance().getConnectionState().addListener(listener);
    }

    @Override
    public void stop()
    {
        ServiceContext.getInstance().getConnectionState().removeListener(listener);
        // The listener is removed first, so no status event can schedule the timer again after
        // this call.
        disableTimer.dispatchIfScheduled();
    }

    @Override
    public String getType()
    {
        return "wifiNetworkDisabled";
    }

    @Override
    protected JsonObject getValue()
    {
        JsonObject json = new JsonObject();

        try
        {
            // Writes the "disabledFor" key the constructor reads, so the output can be parsed
            // back.
            json.put("disabledFor", disabledFor);
        }
        catch (JsonException e)
        {
        }

        return json;
    }
}
