package com.galvilio.f.portalcheck;

import java.util.Map;

/**
 * Base class for services that perform periodic actions.
 * 
 * 
 * @param <T> Type of the service's listener
 */
public abstract class IntervalChecker<T> extends com.galvilio.util.ObserverList<T>
{
	/**
	 * <code>true</code> if the checker is started.
	 */
	protected boolean running=false;
	/**
	 * Cached usage records.
	 */
	protected Map<com.galvilio.usage.UsageKey, com.galvilio.usage.UsageRecord> cache=null;
	/**
	 * Last processed value.
	 */
	protected int lastValue=-1;
	/**
	 * Number of checks per hour.
	 */
	int period;

	private final StateListener listener=new SessionListenerAdapter(this);

	final Runnable checkTask=new ProbeRunnable(this);

	/**
	 * Starts the checker.
	 */
	public void start()
	{
		// The first check is posted at once on the shared handler.
		running=true;
		com.galvilio.service.ServiceHub.store.addListener(listener);
		com.galvilio.service.ServiceHub.handler.post(checkTask);
	}
	
	/**
	 * Performs check.
	 */
	public abstract void check();
	
	/**
	 * Signals change in connection state.
	 */
	protected void onStatusChanged(com.galvilio.policy.NetworkType2 value, boolean status)
	{
	}
	
	/**
	 * Sets polling interval for the checker.
	 * 
	 * @param source New source of interval values
	 */
	public void updateInterval(com.galvilio.util.Tagged<com.galvilio.util.IntValue> source)
	{
		boolean updated=false;
		int cur=period;
				
		// period becomes 3600 divided by the source value: 4 gives 900, 7 gives 514 by integer
		// division. Zero, negative values and values above 3600 all give 0.
		period=source.getValue().getValue()>0 ? 3600/source.getValue().getValue() : 0;
		// The check restarts only while running and only when the period changes to a non-zero
		// value. A change to 0 leaves the current schedule in place.
		if (running && period!=0 && period!=cur)
			updated=true;
		if (updated)
		{
			com.galvilio.service.ServiceHub.handler.postToLane(checkTask, true);
			com.galvilio.service.ServiceHub.handler.post(checkTask);
		}
	}
	
	/**
	 * Stops the checker.
	 */
	public void stop()
	{
		running=false;
		com.galvilio.service.ServiceHub.store.removeListener(listener);
	}
}
