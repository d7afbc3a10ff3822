package com.galvilio.connectivity;

/**
 * Listener to receive change notifications for policies.
 * 
 */
public class ItemsListener
{
	/**
	 * Empty by default. Subclasses override it to react to a new rule list.
	 */
	public void onItemsChanged(com.galvilio.util.ReadOnlyList<com.galvilio.policy.RoutingRule> items)
	{
	}
}
