/*
 * Runnable posted by the listener; when the handler runs it, it sets the rule's result from
 * matchesTarget.
 */
package com.galvilio.conditions;

class TargetRefreshTask implements Runnable 
{
	final OptimizationTargetListener owner;
	TargetRefreshTask(OptimizationTargetListener owner)
	{
		this.owner = owner;
	}
	@Override
	public void run() 
	{
		owner.owner.setResult(owner.owner.matchesTarget());
	}
}
