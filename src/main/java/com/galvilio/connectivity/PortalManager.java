/*
 * Switches connectivity services on or off from a tagged boolean state. applyServices sets the
 * connection state and the routing policy together, and when switching off it arms a delayed
 * EnabledNotifier2 using a tagged timeout in seconds. Separate ObjectState notifiers hold the
 * info, timeout, state and names values. setEnabled passes a disabled-flag override to
 * PolicyManager. start applies the services once and registers a listener on
 * ServiceHub.portalManager until stop.
 */
package com.galvilio.connectivity;

import com.galvilio.actions.PolicyManager;

import java.util.List;

/**
 * Manages available connectivity portals.
 * 
 */
public class PortalManager extends com.galvilio.util.ObserverList<HotspotListener>
{
	private boolean running=false;
	private final Runnable notifyTask=new EnabledNotifier2(this);
	private com.galvilio.util.ObjectState infoSource=new StateNotifier(this, null);
	private com.galvilio.util.ObjectState timeoutSource=new ValueNotifier(this, null);
	protected com.galvilio.util.ObjectState stateSource=new TypedValueNotifier(this, null);
	private com.galvilio.util.ObjectState namesSource=new ResetNotifier(this, null);
	int instanceId=com.galvilio.util.TimeUtils.currentSeconds();
	private boolean enabled=true;
	private final HotspotListener stateListener=new DefaultHotspotListener(this);

	private void rescheduleTimeout()
	{
		int tm=0;
		
		// A null tag or a null tag value leaves the timeout at 0.
		if (timeoutSource.getValue()!=null && ((com.galvilio.util.Tagged)timeoutSource.getValue()).getValue()!=null)
			tm=((com.galvilio.util.IntValue)((com.galvilio.util.Tagged)timeoutSource.getValue()).getValue()).getValue();
		com.galvilio.service.ServiceHub.handler.postToLane(notifyTask, false);
		// Seconds are multiplied by 1000, so a value of 30 delays the override by 30000 ms. Zero
		// or a negative value posts nothing.
		if (tm>0)
			com.galvilio.service.ServiceHub.handler.postDelayed(notifyTask, tm*1000, false);
	}

	final void applyServices()
	{
		// A true state turns both services on. A false state turns them off and arms the timeout
		// that later applies the ConnectionManagement(true) override.
		if(getStateSource().getValue().getValue())
		{
			com.galvilio.service.ServiceHub.handler.postToLane(notifyTask, false);
			com.galvilio.service.ServiceContext.getInstance().getConnectionState().setEnabled(true);
			com.galvilio.service.ServiceContext.getInstance().getRoutingPolicy().setActive(true);
		}
		else
		{
			com.galvilio.service.ServiceContext.getInstance().getConnectionState().setEnabled(false);
			com.galvilio.service.ServiceContext.getInstance().getRoutingPolicy().setActive(false);
			rescheduleTimeout();
		}
	}

	public com.galvilio.util.Tagged<Priority> getInfoSource()
	{
		return (com.galvilio.util.Tagged<Priority>)infoSource.getValue();
	}
	
	public void setInfoSource(com.galvilio.util.Tagged<Priority> value)
	{
		infoSource.setValue(value);
	}

	public void setEnabled(boolean value)
	{
		enabled=value;
		// When enabled, the override is cleared with null. When disabled,
		// ConnectionManagement(false) is installed. The following evaluate call applies either
		// result.
		PolicyManager.getInstance().setOverrideAction(com.galvilio.actions.DefaultActions.DISABLED_FLAG.getTypeName(), enabled ? null : new com.galvilio.ace.settings.ConnectionManagement(false));
		PolicyManager.getInstance().evaluate();
	}
	
	public com.galvilio.util.Tagged<com.galvilio.util.JsonBoolean> getStateSource()
	{
		return (com.galvilio.util.Tagged<com.galvilio.util.JsonBoolean>)stateSource.getValue();
	}
	
	public void setTimeoutSource(com.galvilio.util.Tagged<com.galvilio.util.IntValue> value)
	{
		timeoutSource.setValue(value);
	}

	public void setStateSource(com.galvilio.util.Tagged<com.galvilio.util.JsonBoolean> value)
	{
		stateSource.setValue(value);
	}
	
	public boolean isConnected()
	{
		try
		{
			// A missing tag or tag value raises NullPointerException, which is reported as not
			// connected.
			return ((com.galvilio.util.JsonBoolean)((com.galvilio.util.Tagged)stateSource.getValue()).getValue()).getValue();
		}
		catch (NullPointerException e)
		{
			return false;
		}
	}
	
	public void setNamesSource(com.galvilio.util.Tagged<List<String>> value)
	{
		namesSource.setValue(value);
	}
	
	public boolean isEnabled()
	{
		return enabled;
	}	

	/**
	 * Starts the manager.
	 */
	public void start()
	{
		if(!running)
		{
			running = true;
			// Services are applied before the listener is registered. The running flag makes
			// repeated start calls do nothing.
			applyServices();
			com.galvilio.service.ServiceHub.portalManager.addListener(stateListener);
		}
	}
	
	/**
	 * Stops the manager.
	 */
	public void stop()
	{
		if(running)
		{
			running = false;
			com.galvilio.service.ServiceHub.portalManager.removeListener(stateListener);
		}
	}
}
