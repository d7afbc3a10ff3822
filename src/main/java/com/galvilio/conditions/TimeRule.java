/*
 * Holds when the current weekday is one of the configured days and the current minute of the day
 * falls in any configured TimeWindow. Days and windows are parsed from the JSON, and the raw
 * arrays are kept for getValue. start sets active and runs TimeRuleTask, which reschedules itself
 * every minute until stop clears active.
 */
package com.galvilio.conditions;

import com.galvilio.lib.json.core.model.JsonArray;
import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.policy.PolicyRule;
import com.galvilio.policy.TimeWindow;
import com.galvilio.util.TimeUtils;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

public class TimeRule extends Condition {

	final List<TimeWindow> ranges;
	/**
	 * Indexed by the value parseDayOfWeek returns, which the task compares with
	 * Calendar.DAY_OF_WEEK; names that parse to -1 are skipped.
	 */
	final BitSet days;
	final private JsonArray timesJson;
	final private JsonArray daysJson;
	/**
	 * Read by the task on every run; once it is false, the next run returns without rescheduling.
	 */
	boolean active;
	final Runnable task;
	
	public TimeRule()
	{
		super(null, false);
		ranges = new ArrayList<>();
		days = new BitSet(8);
		active = false;
		task = new TimeRuleTask(this);
		timesJson = new JsonArray();
		daysJson = new JsonArray();
	}
	
	public TimeRule(PolicyRule rule, JsonObject rl, boolean neg) throws JsonException
	{
		super(rule, neg);
		ranges = new ArrayList<>();
		days = new BitSet(8);
		active = false;
		task = new TimeRuleTask(this);
		
		daysJson = rl.getJsonArray("days");
		for(int i=0; i<daysJson.length(); i++)
		{
			int d = TimeUtils.parseDayOfWeek(daysJson.getString(i));
			if(d != -1)
				days.set(d);
		}
		
		timesJson = rl.getJsonArray("times");
		for(int i=0; i<timesJson.length(); i++)
		{
			ranges.add(new TimeWindow(timesJson.getJsonObject(i)));
		}
	}

	@Override
	public Condition create(PolicyRule rule, JsonObject rl, boolean neg)
			throws JsonException 
	{
		return new TimeRule(rule, rl, neg);
	}

	@Override
	public void start() 
	{
		active = true;
		task.run();
	}
	
	@Override
	public void stop() 
	{
		active = false;
	}
	
	@Override
	public String getType() {
		return "time";
	}

	@Override
	protected JsonObject getValue() 
	{
		JsonObject ret = new JsonObject();
		try {
			ret.put("times", timesJson);
			ret.put("days", daysJson);
		} catch (JsonException e) {}
		return ret;
	}

}
