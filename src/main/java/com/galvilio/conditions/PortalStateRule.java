/*
 * Holds when the WiFi portal check result equals a configured CheckResult. The state is parsed by
 * name from the JSON state field; the no-argument constructor uses NONE. A PortalStateListener on
 * the shared store keeps the result current, and getValue writes the state back.
 */
package com.galvilio.conditions;

import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.policy.NetworkType2;
import com.galvilio.policy.PolicyRule;
import com.galvilio.f.portalcheck.CheckResult;
import com.galvilio.f.portalcheck.StateListener;
import com.galvilio.service.ServiceHub;

public class PortalStateRule extends Condition {

	final CheckResult state;
	private final StateListener listener;
	
	public PortalStateRule()
	{
		super(null, false);
		state = CheckResult.NONE;
		listener = new PortalStateListener(this);
	}
	
	public PortalStateRule(PolicyRule rule, JsonObject rl, boolean neg)
			throws JsonException 
	{
		super(rule, neg);
		listener = new PortalStateListener(this);
		state = CheckResult.fromName(rl.getString("state"));
	}

	@Override
	public Condition create(PolicyRule rule, JsonObject rl, boolean neg)
			throws JsonException 
	{
		return new PortalStateRule(rule, rl, neg);
	}

	@Override
	public void start() 
	{
		ServiceHub.store.addListener(listener);
		// The store's active state is replayed labelled as WiFi. The listener drops every other
		// type, so this call is what sets the initial result.
		listener.onStateChanged(NetworkType2.WIFI, ServiceHub.store.getActiveState());
	}
	
	@Override
	public void stop() 
	{
		ServiceHub.store.removeListener(listener);
	}
	
	@Override
	public String getType() 
	{
		return "portalState";
	}

	@Override
	protected JsonObject getValue() 
	{
		JsonObject ret = new JsonObject();
		
		try {
			ret.put("state", state);
		} catch (JsonException e) {}
		
		return ret;
	}

}
