/*
 * A condition whose start sets its result to true; both constructors pass a non-negated flag,
 * create ignores the JSON, and getValue returns null.
 */
package com.galvilio.conditions;

import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.policy.PolicyRule;

public class AlwaysOnRule extends Condition {

	public AlwaysOnRule()
	{
		super(null, false);
	}
	
	public AlwaysOnRule(PolicyRule rule)
	{
		super(rule, false);
	}
	
	@Override
	public Condition create(PolicyRule rule, JsonObject rulejson, boolean neg) {
		return new AlwaysOnRule(rule);
	}

	@Override
	public void start()
	{
		setResult(true);
	}
	
	@Override
	public String getType() {
		return "true";
	}

	@Override
	protected JsonObject getValue() {
		return null;
	}

}
