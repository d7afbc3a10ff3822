/*
 * Runs on ServiceHub.handler and sets the condition's result from portalManager.isEnabled() at run
 * time, so it always uses the latest flag even if several updates were queued.
 */
package com.galvilio.conditions;

import com.galvilio.service.ServiceHub;

class ConnectionManagementUpdate implements Runnable
{
    final ConnectionManagementListener listener;

    ConnectionManagementUpdate(ConnectionManagementListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void run()
    {
        listener.condition.setResult(ServiceHub.portalManager.isEnabled());
    }
}
