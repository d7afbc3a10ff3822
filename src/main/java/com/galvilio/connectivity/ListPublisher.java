/*
 * Holds the current routing rules and notifies ItemsListener observers when they change. setItems
 * copies the list into a PublisherUpdater, which rebuilds the read-only items view and calls each
 * listener.
 */
package com.galvilio.connectivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Manages the state of the policies.
 * 
 */
public class ListPublisher extends com.galvilio.util.ObserverList<ItemsListener>
{
	com.galvilio.util.ObjectState updater=new PublisherUpdater(this, null);
	com.galvilio.util.ReadOnlyList<com.galvilio.policy.RoutingRule> items=new com.galvilio.util.ReadOnlyList<com.galvilio.policy.RoutingRule>(new ArrayList<com.galvilio.policy.RoutingRule>(1));
	
	public ListPublisher()
	{
		com.galvilio.service.ServiceContext.getInstance().setPolicy(this);
	}
	
	public void setItems(List<com.galvilio.policy.RoutingRule> values)
	{
		// Copies the input, so later edits to the caller's list do not reach the published rules.
		ArrayList<com.galvilio.policy.RoutingRule> inner=new ArrayList<com.galvilio.policy.RoutingRule>(values.size());  
		inner.addAll(values);
		updater.setValue(inner);
	}
}
