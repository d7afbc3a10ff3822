package com.galvilio.f.portalcheck;

/**
 * Small helper task that calls stopScanning() when its deadline is reached.
 */
class CheckTask extends com.galvilio.util.ScheduledTask
{
	final HotspotManager checker;
	
	CheckTask(HotspotManager manager, com.galvilio.util.ServiceWorker receiver)
    {
	    super(receiver);
	    checker=manager;
    }

	@Override
	public void run()
	{
		// Runs on the given worker when its deadline is reached, and ends the hotspot scan.
		checker.stopScanning();
	}
}
