/*
 * Decides whether the blocked WiFi connection waits for credentials. It combines the active check
 * result from ServiceHub.store with the active profile and its known connection from the
 * connection state. Two listeners trigger checkCredentials: CredentialsStateListener on WiFi state
 * changes and CredentialsChangeListener on resets. start() registers both and then checks once.
 */
package com.galvilio.conditions;

import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.policy.KnownNetwork;
import com.galvilio.policy.PolicyRule;
import com.galvilio.policy.WifiNetwork;
import com.galvilio.connectivity.WifiListener;
import com.galvilio.f.portalcheck.CheckResult;
import com.galvilio.f.portalcheck.StateListener;
import com.galvilio.service.ServiceContext;
import com.galvilio.service.ServiceHub;

/**
 * Becomes satisfied when the WiFi connection is blocked and waits for the user to enter credentials.
 */
public class CredentialsRequiredCondition extends Condition
{
    private final StateListener stateListener = new CredentialsStateListener(this);
    private final WifiListener credentialsListener = new CredentialsChangeListener(this);

    @SuppressWarnings("unused")
    public CredentialsRequiredCondition()
    {
        super(null, false);
    }

    public CredentialsRequiredCondition(final PolicyRule rule, final JsonObject json,
            final boolean negate)
    {
        super(rule, negate);
    }

    final void checkCredentials()
    {
        // Any check result other than BLOCKED means no credentials are awaited.
        if (ServiceHub.store.getActiveState() != CheckResult.BLOCKED)
        {
            setResult(false);
        }
        else
        {
            WifiNetwork profile = ServiceContext.getInstance().getConnectionState().getActiveProfile();

            // A profile that is not auto-connectable gives false. A null profile skips this test
            // and reaches findConnectionFor.
            if (profile != null && !profile.isAutoConnectable())
            {
                setResult(false);
            }
            else
            {
                KnownNetwork connection = ServiceContext.getInstance().getConnectionState().findConnectionFor(profile);
                // True when no known connection exists or it has at most one set of credentials.
                // Only a connection with multiple credentials makes the condition false.
                boolean hasCredentials = connection == null || !connection.hasMultipleCredentials();
                setResult(hasCredentials);
            }
        }
    }

    @Override
    public Condition create(final PolicyRule rule, final JsonObject json,
            final boolean negate)
    {
        return new CredentialsRequiredCondition(rule, json, negate);
    }

    @Override
    public void start()
    {
        ServiceHub.store.addListener(stateListener);
        ServiceContext.getInstance().getConnectionState().addListener(credentialsListener);

        // Checking after registration sets a result at once and catches state changes that came
        // before the listeners were added.
        checkCredentials();
    }

    @Override
    public void stop()
    {
        // Listeners are removed in the reverse order of start().
        ServiceContext.getInstance().getConnectionState().removeListener(credentialsListener);
        ServiceHub.store.removeListener(stateListener);
    }

    @Override
    public String getType()
    {
        return "credentialsRequired";
    }

    @Override
    protected JsonObject getValue()
    {
        // No parameters, so toJson has no "value" key.
        return null;
    }
}
