package com.galvilio.f.portalcheck;

import com.galvilio.policy.CostType;
import com.galvilio.policy.node.NetworkCostEntry;

import java.util.BitSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Tracks Wi-Fi and Mobile Data states in regards to Internet status.
 * 
 */
public class StateTracker extends com.galvilio.util.ObserverList<StateListener>
{
	/**
	 * Starts as null, which isAvailable reports as false.
	 */
	protected com.galvilio.util.ObjectState availableSource=new AvailabilitySource(this, null);
	final com.galvilio.util.ScheduledTask checkTask=new ReevaluateTask(this, com.galvilio.service.ServiceHub.handler);
	
	private boolean rulesMode=false;
	private boolean airplaneMode=false;
	private final ActiveListener activeListener=new ToggleListener(this);
	/**
	 * Each set is indexed by NetworkType2.getIndex().
	 */
	private BitSet usableFlags, connectedFlags, enabledFlags, pendingFlags;
	private Map<com.galvilio.policy.NetworkType2, CheckResult> states=new HashMap<com.galvilio.policy.NetworkType2, CheckResult>();
	private Set<NetworkCostEntry> rules=new HashSet<NetworkCostEntry>();
	
	public StateTracker()
	{
		// Each set is sized to the number of network types.
		usableFlags=new BitSet(com.galvilio.policy.NetworkType2.values().length);
		connectedFlags=new BitSet(com.galvilio.policy.NetworkType2.values().length);
		enabledFlags=new BitSet(com.galvilio.policy.NetworkType2.values().length);
		pendingFlags=new BitSet(com.galvilio.policy.NetworkType2.values().length);
	}
	
	/**
	 * Runs only when Java assertions are enabled; otherwise it has no effect.
	 */
	private void verifyFlags()
	{
		for (com.galvilio.policy.NetworkType2 t : com.galvilio.policy.NetworkType2.values())
		{
			assert !usableFlags.get(t.getIndex()) || connectedFlags.get(t.getIndex());
			assert !connectedFlags.get(t.getIndex()) || enabledFlags.get(t.getIndex());
		}
	}
	
	/**
	 * Looks up the cost of a network, falling back to a default for its type.
	 */
	public CostType getCostType(String name, com.galvilio.policy.NetworkType2 network)
	{
		// Returns the first matching entry. An entry with a null name matches any name of its
		// type. If a named entry and an unnamed entry both match, HashSet iteration order decides
		// which wins. With no match, Wi-Fi defaults to UNRESTRICTED and every other type to FIXED.
		if (rules!=null)
		{
			for (NetworkCostEntry entry : rules)
			{
				if (network==entry.networkType && (entry.networkName==null || entry.networkName.equals(name)))
					return entry.cost;
			}
		}
		
		return (network==com.galvilio.policy.NetworkType2.WIFI ? CostType.UNRESTRICTED : CostType.FIXED);
	}
	
	/**
	 * Changes check state for the given network.
	 * 
	 * @param network Network to handle
	 * @param state New state value
	 */
	public synchronized void setState(com.galvilio.policy.NetworkType2 network, CheckResult state)
	{
		// Listeners fire only when the value changes; identity comparison works because
		// CheckResult has fixed constants. Setting null for a network with no entry still notifies
		// listeners with null.
		if (states.containsKey(network)==false || states.get(network)!=state)
		{
			String key="portal.state."+network.toString();
			
			if (state!=null)
			{
				states.put(network, state);
				com.galvilio.diagnostics.EventLog.getInstance().put(key, "State: "+state.toString());
			}
			else
			{
				// A null state drops both the map entry and its event-log key.
				states.remove(network);
				com.galvilio.diagnostics.EventLog.getInstance().remove(key);
			}
			
			synchronized(observers)
			{
				for (int i=0; i<observers.size(); i++)
					((StateListener)observers.get(i)).onStateChanged(network, state);
			}
		}
	}
	
	/**
	 * Sets the usable flag of the given network. Making it usable also marks it connected.
	 * 
	 * @param network Network to handle
	 * @param value <code>true</code> to make the network usable
	 */
	public synchronized void setUsable(com.galvilio.policy.NetworkType2 network, boolean value)
	{
		// Making it usable first connects the network, which in turn enables it, so all three flags
		// end up set. Clearing it clears only the usable flag.
		if (usableFlags.get(network.getIndex())!=value)
		{
			if (value)
				setConnected(network, true);
			// Written after the cascade, so any nested call still sees this flag's old value.
			// Nested calls can re-enter because synchronized locks are reentrant.
			usableFlags.set(network.getIndex(), value);
			verifyFlags();
			
			synchronized(observers)
			{
				for (int i=0; i<observers.size(); i++)
					((StateListener)observers.get(i)).onUsableChanged(network, value);
			}
		}
	}
	
	/**
	 * Adds the given cost rules, replacing rules with the same network type and name.
	 * 
	 * @param items Items to set
	 */
	public void setRules(Set<NetworkCostEntry> items)
	{
		Set<NetworkCostEntry> prev=new HashSet<NetworkCostEntry>(rules);
		
		for (NetworkCostEntry newEntry : items)
		{
			// Entries with the same type and name (null matches null) are collected in sub and
			// removed after the inner loop. Removing from rules while iterating it would throw
			// ConcurrentModificationException.
			Set<NetworkCostEntry> sub=new HashSet<NetworkCostEntry>();
			
			for (NetworkCostEntry entry : rules)
			{
				if (entry.networkType==newEntry.networkType && ((entry.networkName==null && newEntry.networkName==null) || (entry.networkName!=null && entry.networkName.equals(newEntry.networkName))))
					sub.add(entry);
			}
			rules.removeAll(sub);
		}
		rules.addAll(items);
		
		if (!prev.equals(rules))
		{
			synchronized(observers)
			{
				for (int i=0; i<observers.size(); i++)
					((StateListener)observers.get(i)).onUpdated();
			}
		}
	}
	
	/**
	 * Sets last known availability of Internet connectivity.
	 * 
	 * @param avail <code>true</code> to set availability to true
	 */
	public void setAvailable(boolean avail)
	{
		availableSource.setValue(new Boolean(avail));
	}
	
	/**
	 * Sets airplane mode; listeners receive it through onAvailableChanged.
	 */
	public void setAirplaneMode(boolean value)
	{
		if (airplaneMode!=value)
		{
			airplaneMode=value;
			for (int i=0; i<observers.size(); i++)
				((StateListener)observers.get(i)).onAvailableChanged(value);
		}
	}
	
	public boolean isAirplaneMode()
	{
		return airplaneMode;
	}
	
	/**
	 * Sets if the given network should be treated as connected.
	 * 
	 * @param network Network to handle
	 * @param value <code>true</code> to set the network connected
	 */
	public synchronized void setConnected(com.galvilio.policy.NetworkType2 network, boolean value)
	{
		// Connecting first enables the network. Disconnecting first clears the usable flag.
		if (connectedFlags.get(network.getIndex())!=value)
		{
			if (value)
				setEnabled(network, true);
			if (!value)
				setUsable(network, false);

			connectedFlags.set(network.getIndex(), value);
			verifyFlags();
			
			for (int i=0; i<observers.size(); i++)
				((StateListener)observers.get(i)).onConnectedChanged(network, value);
		}
	}
	
	/**
	 * Starts the periodic re-evaluation.
	 */
	public void start()
	{
		com.galvilio.service.ServiceHub.connectivityMonitor.addListener(activeListener);
		// The first re-evaluation runs 10000 ms (10 s) after start.
		checkTask.scheduleAfter(10000, false);
	}
	
	/**
	 * Stops the periodic re-evaluation.
	 */
	public void stop()
	{
		com.galvilio.service.ServiceHub.connectivityMonitor.removeListener(activeListener);
		checkTask.dispatchIfScheduled();
	}

	/**
	 * Enables or disables the given network.
	 * 
	 * @param network Network to handle
	 * @param value <code>true</code> to set the network enabled
	 */
	public synchronized void setEnabled(com.galvilio.policy.NetworkType2 network, boolean value)
	{
		if (enabledFlags.get(network.getIndex())!=value)
		{
			// Disabling first disconnects the network, which also makes it unusable. The order is
			// usable off, then connected off, then enabled off, each with its own notification.
			if (!value)
				setConnected(network, false);
			enabledFlags.set(network.getIndex(), value);
			verifyFlags();

			synchronized(observers)
			{
				for (int i=0; i<observers.size(); i++)
					((StateListener)observers.get(i)).onEnabledChanged(network, value);
			}
		}
	}
	
	/**
	 * Gets currently usable networks.
	 * 
	 * @return Usable networks
	 */
	public synchronized BitSet getUsableFlags()
	{
		// Returns the live BitSet, not a copy. Callers see later changes and can modify it, and
		// the same holds for the two getters below.
		return usableFlags;
	}
	
	/**
	 * Gets currently connected networks.
	 * 
	 * @return Connected networks
	 */
	public synchronized BitSet getConnectedFlags()
	{
		return connectedFlags;
	}

	/**
	 * Gets currently enabled networks.
	 * 
	 * @return Enabled networks
	 */
	public synchronized BitSet getEnabledFlags()
	{
		return enabledFlags;
	}
	
	/**
	 * Gets the first connected network, checking Wi-Fi, LTE and 4G in that order.
	 * 
	 * @return Current connected network type
	 */
	public synchronized com.galvilio.policy.NetworkType2 getCurrentState()
	{
		// Priority is Wi-Fi, then LTE, then 4G. Returns UNKNOWN when none of them is connected.
		return connectedFlags.get(com.galvilio.policy.NetworkType2.WIFI.getIndex()) ? com.galvilio.policy.NetworkType2.WIFI :
		       connectedFlags.get(com.galvilio.policy.NetworkType2.LTE.getIndex()) ? com.galvilio.policy.NetworkType2.LTE :
		       connectedFlags.get(com.galvilio.policy.NetworkType2.FOUR_G.getIndex()) ? com.galvilio.policy.NetworkType2.FOUR_G :
		       com.galvilio.policy.NetworkType2.UNKNOWN;
	}

	/**
	 * Returns last known availability of Internet connectivity.
	 * 
	 * @return Last known availability of Internet connectivity
	 */
	public boolean isAvailable()
	{
		Boolean result=(Boolean)availableSource.getValue();
		return result==null ? false : result.booleanValue();
	}
	
	/**
	 * Gets state of active Wi-Fi network.
	 * 
	 * @return Current Wi-Fi network state
	 */
	public synchronized CheckResult getActiveState()
	{
		// Null unless Wi-Fi both has a recorded state and is connected.
		return (states.containsKey(com.galvilio.policy.NetworkType2.WIFI) && connectedFlags.get(com.galvilio.policy.NetworkType2.WIFI.getIndex()) ?
				states.get(com.galvilio.policy.NetworkType2.WIFI) : null);
	}
	
	/**
	 * Checks whether the current network is usable.
	 * 
	 * @return <code>true</code> if the current network is usable, or in rules mode if any network is pending
	 */
	public synchronized boolean isOnline()
	{
		// When rulesMode is false, reads the usable flag of the network from getCurrentState,
		// which may be UNKNOWN. When it is true, returns true while any pending flag is set.
		return (rulesMode==false ?
				getUsableFlags().get(getCurrentState().getIndex()) : !pendingFlags.isEmpty());
	}
}
