/*
 * Runs after the disconnect timeout and opens ConnectivityMonitor's gate only if the mobile
 * connection is still down at that moment.
 */
package com.galvilio.f.portalcheck;

class RetryTask extends com.galvilio.util.ScheduledTask
{
	final ConnectivityMonitor owner;
	
	RetryTask(ConnectivityMonitor owner, com.galvilio.util.ServiceWorker worker)
    {
	    super(worker);
	    this.owner=owner;
    }

	@Override
	public void run()
	{
		if (!com.galvilio.service.ServiceHub.mobileState.isConnected())
			owner.gate.setEnabled(true);
	}	
}
