/*
 * Holds while ServiceHub.mobileState reports connected, with the result following a
 * ScreenOnListener registered there. start registers the listener and then replays isConnected so
 * the result is current immediately; stop unregisters it. getValue returns null.
 */
package com.galvilio.conditions;

import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.policy.PolicyRule;
import com.galvilio.f.portalcheck.ConnectionStateListener2;
import com.galvilio.service.ServiceHub;

public class ScreenOnRule extends Condition {

	private final ConnectionStateListener2 listener; 
	
	public ScreenOnRule()
	{
		super(null, false);
		listener = new ScreenOnListener(this);
	}
	
	public ScreenOnRule(PolicyRule rule, boolean neg) {
		super(rule, neg);
		listener = new ScreenOnListener(this);
	}

	@Override
	public Condition create(PolicyRule rule, JsonObject rl, boolean neg) {
		// The rule JSON is not read; only the owner and the negation flag are kept.
		return new ScreenOnRule(rule, neg);
	}

	@Override
	public void start() 
	{
		ServiceHub.mobileState.addListener(listener);
		listener.onConnectionChanged(ServiceHub.mobileState.isConnected());
	}
	
	@Override
	public void stop() {
		ServiceHub.mobileState.removeListener(listener);
	}
	
	@Override
	public String getType() 
	{
		return "screenOn";
	}

	@Override
	protected JsonObject getValue() {
		return null;
	}

}
