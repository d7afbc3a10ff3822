package com.galvilio.f.portalcheck;

class InfoUpdateTask extends com.galvilio.util.ScheduledTask
{
	final HotspotManager owner;
	
	InfoUpdateTask(HotspotManager owner, com.galvilio.util.ServiceWorker worker)
    {
	    super(worker);
	    this.owner=owner;
    }

	@Override
	public void run()
	{
		String scope=com.galvilio.service.ServiceContext.getInstance().getNetworkState().getSelectedName();
		// With no scope, attempts reset to 0 and the disconnect count is read without a scope.
		// Otherwise both counts come from the scope.
		if (scope==null)
		{
			owner.connectAttempts=0;
			owner.disconnectCount=com.galvilio.service.ServiceContext.getInstance().getStats().getCount(false, "");
		}
		else
		{
			owner.connectAttempts=com.galvilio.service.ServiceContext.getInstance().getStats().getCount(false, scope);
			owner.disconnectCount=com.galvilio.service.ServiceContext.getInstance().getStats().getCount(true, scope);
		}
		
		// Set before listeners are called, so they already see connectionReady. The listeners are
		// iterated under the observers lock.
		owner.connectionReady=true;
		synchronized(owner.observers)
		{
			for (InfoListener listener : owner.observers)
				listener.onRangeChanged(owner.connectAttempts, owner.disconnectCount);
		}
	}
}
