/*
 * Holds when any configured network type is in any configured connection state. The check reads
 * the shared store's enabled, connected and usable bit sets, indexed by each type's index. The
 * networkTypes and networkStates lists come from the rule JSON. A NetworkTypeListener recomputes
 * the result on store events, and start replays the current usable flags after registering.
 * getValue writes both lists back out.
 */
package com.galvilio.conditions;

import com.galvilio.lib.json.core.model.JsonArray;
import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.policy.ConnectionState;
import com.galvilio.policy.NetworkType2;
import com.galvilio.policy.PolicyRule;
import com.galvilio.f.portalcheck.StateListener;
import com.galvilio.service.ServiceHub;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

public class NetworkTypeRule extends Condition {

	/**
	 * Package-visible so the listener can skip events for types not listed here.
	 */
	final List<NetworkType2> networkTypes;
	private final List<ConnectionState> networkStates;
	private final StateListener listener;
	
	public NetworkTypeRule()
	{
		super(null, false);
		networkTypes = new ArrayList<>();
		networkStates = new ArrayList<>();
		listener = new NetworkTypeListener(this);
	}
	
	public NetworkTypeRule(PolicyRule rule, JsonObject rl, boolean neg) throws JsonException
	{
		super(rule, neg);
		networkTypes = new ArrayList<>();
		networkStates = new ArrayList<>();
		listener = new NetworkTypeListener(this);
		
		JsonArray arr = rl.getJsonArray("networkTypes");
		for(int i=0; i<arr.length(); i++)
		{
			networkTypes.add(NetworkType2.fromString(arr.getString(i)));
		}
		
		arr = rl.getJsonArray("networkStates");
		for(int i=0; i<arr.length(); i++)
		{
			networkStates.add(ConnectionState.fromString(arr.getString(i)));
		}
	}
	
	/**
	 * True if the bit at any listed type's index is set; an empty type list gives false.
	 */
	private boolean hasAnyType(BitSet bitset)
	{
		for(NetworkType2 nt : networkTypes)
		{
			if(bitset.get(nt.getIndex())) return true;
		}
		return false;
	}
	
	/**
	 * Tries each configured state in order and stops at the first that matches, so the states are
	 * OR-ed. For example, with states [DISABLED, USABLE] and WiFi enabled but not usable, DISABLED
	 * gives false, then USABLE gives false, and the result is false. An empty state list also
	 * yields false.
	 */
	final boolean matchesStates() 
	{
		boolean ret = false;
		
		for(ConnectionState state : networkStates)
		{
			if(state.equals(ConnectionState.DISABLED))
			{
				/* Network is disabled if it is not enabled */
				ret = !hasAnyType(ServiceHub.store.getEnabledFlags());
			}
			else if(state.equals(ConnectionState.ENABLED))
			{
				ret = hasAnyType(ServiceHub.store.getEnabledFlags());
			}
			else if(state.equals(ConnectionState.CONNECTED))
			{
				ret = hasAnyType(ServiceHub.store.getConnectedFlags());
			}
			else if(state.equals(ConnectionState.USABLE))
			{
				ret = hasAnyType(ServiceHub.store.getUsableFlags());
			}
			
			if(ret) break;
		}
		
		return ret;
	}
	
	@Override
	public Condition create(PolicyRule rule, JsonObject rl, boolean neg)
			throws JsonException 
	{
		return new NetworkTypeRule(rule, rl, neg);
	}

	@Override
	public void start() 
	{
		// Register first, then replay the current usable set so the result is set without waiting
		// for a change.
		ServiceHub.store.addListener(listener);
		
		// Every type is replayed through onUsableChanged, so refresh runs once for each listed
		// type; the bit is passed along, but refresh does not use it.
		BitSet activeNetworks = ServiceHub.store.getUsableFlags();
		for(NetworkType2 t : NetworkType2.values())
		{
			listener.onUsableChanged(t, activeNetworks.get(t.getIndex()));
		}
	}
	
	@Override
	public void stop() 
	{
		ServiceHub.store.removeListener(listener);
	}
	
	@Override
	public String getType() {
		return "networkType";
	}

	@Override
	protected JsonObject getValue() 
	{
		JsonObject ret = new JsonObject();
		try {
			JsonArray arr = new JsonArray();
			for(NetworkType2 type : networkTypes)
			{
				arr.put(type);
			}
			ret.put("networkTypes", arr);
			
			arr = new JsonArray();
			for(ConnectionState s : networkStates)
			{
				arr.put(s);
			}
			ret.put("networkStates", arr);
		} catch(JsonException j) {}
		return ret;
	}

}
