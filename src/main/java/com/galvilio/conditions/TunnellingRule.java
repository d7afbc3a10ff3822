/*
 * Holds while ServiceHub.dnsConfig reports active, tracked by a TunnellingListener. start
 * registers the listener and replays isActive so the result is set at once; stop unregisters it.
 * getValue returns null.
 */
package com.galvilio.conditions;

import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.policy.PolicyRule;
import com.galvilio.f.portalcheck.ActiveStateListener;
import com.galvilio.service.ServiceHub;

public class TunnellingRule extends Condition {

	private final ActiveStateListener listener;
	
	public TunnellingRule()
	{
		super(null, false);
		listener = new TunnellingListener(this);
	}
	
	public TunnellingRule(PolicyRule rule, boolean neg)
	{
		super(rule, neg);
		listener = new TunnellingListener(this);
	}
	
	@Override
	public Condition create(PolicyRule rule, JsonObject rulejson, boolean neg) 
	{
		// rulejson is not used; only the owner and the negation flag are passed on.
		return new TunnellingRule(rule, neg);
	}
	
	@Override
	public void start()
	{
		ServiceHub.dnsConfig.addListener(listener);
		listener.onActiveChanged( ServiceHub.dnsConfig.isActive() );
	}
	
	@Override
	public void stop() {
		ServiceHub.dnsConfig.removeListener(listener);
	}

	@Override
	public String getType() {
		return "tunnellingEnabled";
	}

	@Override
	protected JsonObject getValue() {
		return null;
	}
	
}
