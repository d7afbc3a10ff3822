/*
 * Defers every flag change to ServiceHub.handler by posting a ConnectionManagementUpdate. The flag
 * argument is ignored, because the update reads the state when it runs.
 */
package com.galvilio.conditions;

import com.galvilio.connectivity.HotspotListener;
import com.galvilio.service.ServiceHub;

class ConnectionManagementListener extends HotspotListener
{
    final ConnectionManagementCondition condition;

    ConnectionManagementListener(ConnectionManagementCondition condition)
    {
        this.condition = condition;
    }

    @Override
    public void onFlagChanged(final boolean on)
    {
        ServiceHub.handler.post(new ConnectionManagementUpdate(this));
    }
}
