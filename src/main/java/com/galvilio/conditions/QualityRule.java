/*
 * Holds when a configured network type's quality breaks any configured threshold, as judged by
 * QualityRuleListener from the connection monitor's score, report and metric groups. The
 * firstUpdate flag keeps the condition unsatisfied until the listener has seen valid data once,
 * and it is set again when data disappears. start registers with the connection monitor and
 * replays score and quality only if the type is currently connected.
 */
package com.galvilio.conditions;

import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.policy.NetworkType2;
import com.galvilio.policy.PolicyRule;
import com.galvilio.policy.QualityThresholds;
import com.galvilio.f.portalcheck.QualityListener;
import com.galvilio.service.ServiceHub;

public class QualityRule extends Condition
{
	final NetworkType2 networkType;
	final QualityThresholds threshold;
	boolean firstUpdate = true;
	private final QualityListener listener;
	
	public QualityRule() 
	{
		super(null, false);
		networkType  = NetworkType2.UNKNOWN;
		threshold = new QualityThresholds();
		listener = new QualityRuleListener(this);
	}

	public QualityRule(PolicyRule rule, JsonObject rl, boolean neg) 
			throws JsonException 
	{
		super(rule, neg);
		listener = new QualityRuleListener(this);
		networkType  = NetworkType2.fromString( rl.getString("networkType") );
		JsonObject rules = rl.getJsonObject("threshold");
		threshold = new QualityThresholds(rules);
	}
	
	@Override
	public Condition create(PolicyRule rule, JsonObject rl, boolean neg)
			throws JsonException 
	{
		return new QualityRule(rule, rl, neg);
	}

	@Override
	public void start() 
	{
		ServiceHub.connectionMonitor.addListener(listener);
		
		// If the type is not connected, nothing is replayed, so firstUpdate keeps the condition
		// unsatisfied until a later event.
		if(ServiceHub.store.getConnectedFlags().get(networkType.getIndex()))
		{
			listener.onScoreChanged(networkType, ServiceHub.connectionMonitor.getScore(networkType));
			listener.onQualityChanged(networkType,ServiceHub.connectionMonitor.getQualityGroups(networkType));
		}
	}
	
	@Override
	public void stop() 
	{
		ServiceHub.connectionMonitor.removeListener(listener);
	}
	
	@Override
	public String getType() {
		return "quality";
	}

	@Override
	protected JsonObject getValue() 
	{
		JsonObject ret = new JsonObject();
		try {
			ret.put("networkType", networkType.toString());
			JsonObject thresh = threshold.toJson();
			ret.put("threshold",thresh);
		} catch (JsonException e){}
		return ret;
	}
	
	@Override
	public boolean isSatisfied()
	{
		// Forces false before the first valid reading, whatever the stored result and negation
		// would give.
		return firstUpdate ? false : super.isSatisfied();
	}
}
