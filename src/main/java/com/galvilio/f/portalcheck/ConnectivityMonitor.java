package com.galvilio.f.portalcheck;

/**
 * Tracks whether the connection has stayed down longer than the configured timeout.
 * 
 */
public class ConnectivityMonitor extends com.galvilio.util.ObserverList<ActiveListener>
{
	/**
	 * Starts closed. RetryTask opens it when mobile data stays down past the timeout.
	 */
	com.galvilio.util.BooleanState gate=new GateNotifier(this, false);
	com.galvilio.util.ScheduledTask retryTask=new RetryTask(this, com.galvilio.service.ServiceHub.handler);
	/**
	 * Timeout in seconds. While it is null, a disconnect schedules no retry.
	 */
	com.galvilio.util.Tagged<com.galvilio.util.IntValue> timeoutSource;
	private ConnectionStateListener2 connectionListener=new ConnectionStateListener(this);
	private boolean started=false;
	
	public void setTimeoutSource(com.galvilio.util.Tagged<com.galvilio.util.IntValue> source)
	{
		timeoutSource=source;
	}
	
	/**
	 * Whether the monitor has been activated.
	 * 
	 * @return <code>true</code> if the monitor is active at the moment
	 */
	public boolean isActive()
	{
		return gate.isEnabled();
	}
	
	/**
	 * Starts the monitor.
	 */
	public void start()
	{
		if (!started)
		{
			started=true;
			com.galvilio.service.ServiceHub.mobileState.addListener(connectionListener);
			// Feeds the current state once, so the monitor does not wait for the first change.
			connectionListener.onConnectionChanged(com.galvilio.service.ServiceHub.mobileState.isConnected());
		}
	}
	
	/**
	 * Stops the monitor.
	 */
	public void stop()
	{
		if (started)
		{
			started=false;
			com.galvilio.service.ServiceHub.mobileState.removeListener(connectionListener);
		}
	}
}
