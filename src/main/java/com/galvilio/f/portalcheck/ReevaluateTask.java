package com.galvilio.f.portalcheck;

class ReevaluateTask extends com.galvilio.util.ScheduledTask
{
	final StateTracker owner;
	
	ReevaluateTask(StateTracker owner, com.galvilio.util.ServiceWorker worker)
    {
	    super(worker);
	    this.owner=owner;
    }

	@Override
	public void run()
	{
		// Looks up, in the store, the connected flag of each service's current network type.
		boolean wifiActive=com.galvilio.service.ServiceHub.store.getConnectedFlags().get(com.galvilio.service.ServiceContext.getInstance().getConnectionState().getState().getIndex());
		boolean mobileActive=com.galvilio.service.ServiceHub.store.getConnectedFlags().get(com.galvilio.service.ServiceContext.getInstance().getRoutingPolicy().getState().getIndex());
		//Restart the checks while no network is active and the monitor is idle
		if (!wifiActive && !mobileActive && !com.galvilio.service.ServiceHub.connectivityMonitor.isActive())
		{
			// Only in this case does the task reschedule itself, every 10000 ms. Once a network or
			// the monitor becomes active, the loop stops until it is scheduled again.
			com.galvilio.service.ServiceContext.getInstance().getRoutingPolicy().scheduleRefresh();
			com.galvilio.service.ServiceContext.getInstance().getConnectionState().restart();
			scheduleAfter(10000, false);
		}
	}
}
