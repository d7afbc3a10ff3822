/*
 * Builds a condition from the JSON usages array, one NetworkUsage per entry, and ties its result
 * to a UsagePlanListener registered with ServiceHub.tracker between start and stop. getValue
 * writes the usages back under the same key.
 */
package com.galvilio.conditions;

import com.galvilio.lib.json.core.model.JsonArray;
import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.policy.NetworkUsage;
import com.galvilio.policy.PolicyRule;
import com.galvilio.f.portalcheck.UsageUpdateListener;
import com.galvilio.service.ServiceHub;
import java.util.ArrayList;
import java.util.List;

public class UsageRule extends Condition 
{
	/**
	 * Package-visible list of the parsed usages, kept in JSON order.
	 */
	final List<NetworkUsage> usages;
	private final UsageUpdateListener listener;
	
	public UsageRule()
	{
		super(null, false);
		usages = new ArrayList<>();
		listener = new UsagePlanListener(this);
	}
	
	public UsageRule(PolicyRule rule, JsonObject rl, boolean neg ) 
			throws JsonException 
	{
		super(rule, neg);
		usages = new ArrayList<>();
		listener = new UsagePlanListener(this);
		JsonArray arr = rl.getJsonArray("usages");
		for(int i=0; i<arr.length(); i++)
		{
			usages.add(new NetworkUsage(arr.getJsonObject(i)));
		}
	}

	@Override
	public Condition create(PolicyRule rule, JsonObject rl, boolean neg) 
			throws JsonException 
	{
		return new UsageRule(rule, rl, neg);
	}

	@Override
	public void start() 
	{
		// Unlike the other rules here, start replays no current state, so the result is set only
		// through the listener's callbacks from the tracker.
		ServiceHub.tracker.addListener(listener);
	}
	
	@Override
	public void stop() 
	{
		ServiceHub.tracker.removeListener(listener);
	}
	
	@Override
	public String getType() 
	{
		return "usage";
	}

	@Override
	protected JsonObject getValue() 
	{
		JsonObject ret = new JsonObject();
		
		try {
			JsonArray arr = new JsonArray();
			for(NetworkUsage u : usages)
			{
				arr.put(u);
			}
			ret.put("usages", arr);
		} catch (JsonException e) {}
		
		return ret;
	}

}
