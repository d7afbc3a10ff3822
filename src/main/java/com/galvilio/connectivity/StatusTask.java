package com.galvilio.connectivity;

/**
 * Reports the portal's state to the state tracker.
 * 
 */
class StatusTask implements Runnable
{
	final PortalBase portal;
	
	StatusTask(PortalBase portal)
	{
		this.portal=portal;
	}

	@Override
	public void run()
	{
		// Reads the portal's state when the task runs, not when it was scheduled.
		com.galvilio.service.ServiceHub.store.setConnected(portal.getState(), portal.isActive());
	}
}
