/*
 * Resets HotspotManager's synthetic ID counter to the current stats size. It does this under the
 * same manager lock that the listeners use for hotspot state.
 */
package com.galvilio.f.portalcheck;

class ValueRefresher implements Runnable
{
	final HotspotManager owner;
	
	ValueRefresher(HotspotManager owner)
	{
		this.owner=owner;
	}

	@Override
	public void run()
    {
		synchronized(owner)
		{
			owner.syntheticIdCounter=com.galvilio.service.ServiceContext.getInstance().getStats().size();
		}
    }
}
