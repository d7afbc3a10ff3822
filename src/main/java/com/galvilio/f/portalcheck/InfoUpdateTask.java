/*
 * Scheduled task that recomputes HotspotManager's domestic and international hotspot counts from
 * the stats for the selected network name. It then marks the connection ready and reports both
 * counts to every InfoListener.
 */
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
		// With no scope, no hotspot is domestic and every hotspot counts as international.
		// Otherwise the scope splits them.
		if (scope==null)
		{
			owner.domesticCount=0;
			owner.internationalCount=com.galvilio.service.ServiceContext.getInstance().getStats().getCount(false, "");
		}
		else
		{
			owner.domesticCount=com.galvilio.service.ServiceContext.getInstance().getStats().getCount(false, scope);
			owner.internationalCount=com.galvilio.service.ServiceContext.getInstance().getStats().getCount(true, scope);
		}
		
		owner.connectionReady=true;
		// Holds the observers lock while iterating, so additions or removals that also take that
		// lock wait until every listener has been told.
		synchronized(owner.observers)
		{
			for (InfoListener listener : owner.observers)
				listener.onCountsChanged(owner.domesticCount, owner.internationalCount);
		}
	}
}
