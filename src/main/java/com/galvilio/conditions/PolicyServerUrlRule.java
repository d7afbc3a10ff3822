/*
 * Holds when the current policy server URL is one of a configured set of strings. start registers
 * a PolicyServerUrlListener with the UrlPolicy singleton and feeds it the current URL, so the
 * result is set at once; stop unregisters it.
 */
package com.galvilio.conditions;

import com.galvilio.api.UrlListener;
import com.galvilio.api.UrlPolicy;
import com.galvilio.lib.json.core.model.JsonArray;
import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.policy.PolicyRule;
import java.util.HashSet;
import java.util.Set;

public class PolicyServerUrlRule extends Condition {

	/**
	 * A set, so duplicate JSON entries collapse and the lookup is an exact string match.
	 */
	Set<String> urls;
	private final UrlListener listener;
	
	public PolicyServerUrlRule()
	{
		super(null, false);
		urls = new HashSet<>();
		listener = new PolicyServerUrlListener(this);
	}
	
	public PolicyServerUrlRule(PolicyRule rule, JsonObject rl, boolean neg) {
		super(rule, neg);
		urls = new HashSet<>();
		listener = new PolicyServerUrlListener(this);
		
		// This constructor catches JsonException, so a missing or bad urls array leaves only the
		// URLs read before the failure, possibly none.
		try {
			JsonArray arr = rl.getJsonArray("urls");
			for(int i=0; i<arr.length(); i++)
			{
				urls.add(arr.getString(i));
			}
		} catch (JsonException e) {}
	}

	@Override
	public Condition create(PolicyRule rule, JsonObject rl, boolean neg) {
		return new PolicyServerUrlRule(rule, rl, neg);
	}
	
	@Override
	public void start() {
		UrlPolicy.getInstance().addListener(listener);
		listener.onUrlChanged(UrlPolicy.getInstance().getPolicyUrl());
	}
	
	@Override
	public void stop() {
		UrlPolicy.getInstance().removeListener(listener);
	}

	@Override
	public String getType() {
		return "policyServerUrl";
	}

	@Override
	protected JsonObject getValue() 
	{
		JsonObject ret = new JsonObject();
		
		try {
			JsonArray arr = new JsonArray();
			for(String url : urls)
			{
				arr.put(url);
			}
			ret.put("urls", arr);
		} catch (JsonException e) {}
		
		return ret;
	}

}
