/*
 * Reports whether ServiceHub.portalManager is enabled. Its listener answers every flag change by
 * posting a ConnectionManagementUpdate to ServiceHub.handler, and that update reads isEnabled
 * again and sets the result, so results are always set on the handler and not in the caller.
 */
package com.galvilio.conditions;

import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.policy.PolicyRule;
import com.galvilio.connectivity.HotspotListener;
import com.galvilio.service.ServiceHub;

/**
 * This condition is satisfied only when Connection Management is enabled
 */
public class ConnectionManagementCondition extends Condition
{
    private final HotspotListener listener = new ConnectionManagementListener(this);

    @SuppressWarnings("unused")
    public ConnectionManagementCondition()
    {
        super(null, false);
    }

    public ConnectionManagementCondition(final PolicyRule rule, final JsonObject json,
            final boolean negate)
    {
        super(rule, negate);
    }

    @Override
    public Condition create(final PolicyRule rule, final JsonObject json,
            final boolean negate)
    {
        return new ConnectionManagementCondition(rule, json, negate);
    }

    @Override
    public void start()
    {
        // Registration comes before the seed call, so a change between the two steps still leads
        // to a posted update.
        ServiceHub.portalManager.addListener(listener);
        // Seeding goes through onFlagChanged, so even the first result arrives later through the
        // handler and not during start().
        listener.onFlagChanged(ServiceHub.portalManager.isEnabled());
    }

    @Override
    public void stop()
    {
        ServiceHub.portalManager.removeListener(listener);
    }

    @Override
    public String getType()
    {
        return "connectionManagementEnabled";
    }

    @Override
    protected JsonObject getValue()
    {
        // No parameters, so toJson has no "value" key.
        return null;
    }
}
