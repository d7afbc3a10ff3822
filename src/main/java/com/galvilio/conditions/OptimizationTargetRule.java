/*
 * Targets are parsed from the rule JSON's targets array with Priority.parse. The result is kept
 * current by an OptimizationTargetListener registered on the portal manager, and getValue writes
 * the targets back as strings.
 */
package com.galvilio.conditions;

import com.galvilio.lib.json.core.model.JsonArray;
import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.connectivity.HotspotListener;
import com.galvilio.connectivity.Priority;
import com.galvilio.policy.PolicyRule;
import com.galvilio.service.ServiceHub;
import com.galvilio.util.Tagged;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds when the current target from the portal manager equals one of the configured targets.
 */
public class OptimizationTargetRule extends Condition {

	private final List<Priority> targets;
	private final HotspotListener listener;
	
	public OptimizationTargetRule()
	{
		super(null, false);
		targets = new ArrayList<>();
		listener = new OptimizationTargetListener(this);
	}
	
	public OptimizationTargetRule(PolicyRule rule, JsonObject rl, boolean neg)
		throws JsonException
	{
		super(rule, neg);
		targets = new ArrayList<>();
		listener = new OptimizationTargetListener(this);
		
		JsonArray arr = rl.getJsonArray("targets");
		for(int i=0; i<arr.length(); i++)
		{
			targets.add(Priority.parse(arr.getString(i)));
		}
		
	}
	
	/**
	 * Compares the value of the manager's tagged info source with each target in turn; a null
	 * source or an empty target list gives false.
	 */
	final boolean matchesTarget()
	{
		boolean match = false;
		Tagged<Priority> p = ServiceHub.portalManager.getInfoSource();
		
		for(int i=0; i<targets.size(); i++)
		{
			if(p == null) break;
			if(p.getValue().equals(targets.get(i)))
			{
				match = true;
				break;
			}
		}
		
		return match;
	}
	
	@Override
	public Condition create(PolicyRule rule, JsonObject rl,
			boolean negative) throws JsonException 
	{
		return new OptimizationTargetRule(rule, rl, negative);
	}

	@Override
	public void start() 
	{
		ServiceHub.portalManager.addListener(listener);
		// Forces one evaluation right after registering. Because the listener posts a task, the
		// result is set later on the handler, not before start returns.
		listener.onStateChanged();
	}
	
	@Override
	public void stop() 
	{
		ServiceHub.portalManager.removeListener(listener);
	}
	
	@Override
	public String getType() 
	{
		return "optimizationTarget";
	}

	@Override
	protected JsonObject getValue() 
	{
		JsonObject ret = new JsonObject();
		try {
			JsonArray targs = new JsonArray();
			for(Priority p : targets)
			{
				targs.put(p.toString());
			}
			ret.put("targets", targs);
		} catch (JsonException e) {}
		return ret;
	}

}
