/*
 * ObjectState for ListPublisher's rules. On each set it rebuilds the owner's read-only items, and
 * it hands those items to every ItemsListener it notifies.
 */
package com.galvilio.connectivity;

import java.util.ArrayList;
import java.util.List;

class PublisherUpdater extends com.galvilio.util.ObjectState
{
	final ListPublisher owner;

	PublisherUpdater(ListPublisher owner, List<com.galvilio.policy.RoutingRule> value)
	{
		super(owner, value);
		this.owner=owner;
	}

	/**
	 * Resets current rules.
	 */
	@Override
	@SuppressWarnings("unchecked")
	protected void onValueSet()
	{
		// A null value becomes an empty list, so listeners are never given null items.
		if (owner.updater.getValue()==null)
			owner.items=new com.galvilio.util.ReadOnlyList<com.galvilio.policy.RoutingRule>(new ArrayList<com.galvilio.policy.RoutingRule>(1));
		else
			owner.items=new com.galvilio.util.ReadOnlyList<com.galvilio.policy.RoutingRule>((List<com.galvilio.policy.RoutingRule>)owner.updater.getValue());
	}
	
	@Override
	protected void onObserverNotified(Object observer, Object value)
	{
		((ItemsListener)observer).onItemsChanged(owner.items);
	}
}
