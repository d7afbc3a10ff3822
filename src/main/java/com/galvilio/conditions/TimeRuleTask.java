/*
 * When the rule is active, matches the current weekday and minute against the rule's days and
 * inclusive windows, sets the result, and posts itself again after 60 seconds.
 */
package com.galvilio.conditions;

import com.galvilio.policy.TimeWindow;
import com.galvilio.service.ServiceHub;
import java.util.Calendar;

class TimeRuleTask implements Runnable 
{
	final TimeRule owner;
	
	TimeRuleTask(TimeRule owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void run() 
	{
		if(!owner.active) return;
		Calendar now = Calendar.getInstance();

		int day = now.get(Calendar.DAY_OF_WEEK);
		// Minutes since midnight: 13:45 gives 13*60+45 = 825, which a window with start 800 and
		// stop 900 matches.
		int time = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);

		boolean match = false;
		if(owner.days.get(day))
		{
			for(int i=0; i<owner.ranges.size(); i++)
			{
				TimeWindow win = owner.ranges.get(i);
				if(win.getStart() <= time && win.getStop() >= time)
				{
					match = true;
					break;
				}
			}
		}
		owner.setResult(match);
		/* Re-evaluate once a minute while active */
		ServiceHub.handler.postDelayed(owner.task, 60000L, true);
	}
}
