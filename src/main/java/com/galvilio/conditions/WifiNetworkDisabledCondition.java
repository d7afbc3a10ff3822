package com.galvilio.conditions;

import com.galvilio.c.a.a.a.b_2;
import com.galvilio.c.a.a.a.c_2;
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
     * Runs on ServiceHub.handler. DisableTimer clears the result when the delay expires.
     */
    final ScheduledTask disableTimer = new DisableTimer(this, ServiceHub.handler);
    /**
     * Delay in seconds. The no-arg instance uses -1.
     */
    final int disabledFor;

    @SuppressWarnings("unused")
    public WifiNetworkDisabledCondition()
    {
        super(null, false);

        // Placeholder only. The no-arg instance has a null rule, so its results are dropped.
        disabledFor = -1;
    }

    public WifiNetworkDisabledCondition(final PolicyRule rule, final c_2 json,
            final boolean negate) throws b_2
    {
        super(rule, negate);

        // A read failure propagates out of the constructor, so create() produces no condition.
        disabledFor = json.c("disabledFor");
    }

    @Override
    public Condition create(final PolicyRule rule, final c_2 json, final boolean negate) throws b_2
    {
        return new WifiNetworkDisabledCondition(rule, json, negate);
    }

    @Override
    public void start()
    {
        // Only the listener is registered. The result stays unset until the first status report.
        ServiceContext.getInstance().getConnectionState().addListener(listener);
    }

    @Override
    public void stop()
    {
        ServiceContext.getInstance().getConnectionState().removeListener(listener);
        disableTimer.dispatchIfScheduled();
    }

    @Override
    public String getType()
    {
        return "wifiNetworkDisabled";
    }

    @Override
    protected c_2 getValue()
    {
        c_2 json = new c_2();

        try
        {
            // Written back under the same key the constructor reads.
            json.a("disabledFor", disabledFor);
        }
        catch (b_2 e)
        {
        }

        return json;
    }
}
