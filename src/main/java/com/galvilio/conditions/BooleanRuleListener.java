/*
 * Adapts a limit listener to a battery charging condition: each setBackground call passes its flag
 * unchanged as the owner's result.
 */
package com.galvilio.conditions;

import com.galvilio.f.portalcheck.LimitListener;

class BooleanRuleListener extends LimitListener 
{
	final BatteryChargingCondition owner;
	
	BooleanRuleListener(BatteryChargingCondition owner)
	{
		super();
		this.owner = owner;
	}
	
	@Override
	public void setBackground(boolean background){
		owner.setResult(background);
	}
	
}
