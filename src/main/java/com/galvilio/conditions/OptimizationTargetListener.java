/*
 * On each hotspot state change, posts a TargetRefreshTask to the service handler, which recomputes
 * the owning rule's target match there.
 */
package com.galvilio.conditions;

import com.galvilio.connectivity.HotspotListener;
import com.galvilio.service.ServiceHub;

class OptimizationTargetListener extends HotspotListener
{
	final OptimizationTargetRule owner;
	
	OptimizationTargetListener(OptimizationTargetRule owner)
	{
		super();
		this.owner = owner;
	}
	
	@Override
	public void onStateChanged()
	{
		ServiceHub.handler.post(new TargetRefreshTask(this));
	}
}
