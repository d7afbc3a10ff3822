/*
 * Relays network state events to a NetworkTypeRule. Connected, usable and enabled changes all go
 * through one refresh, which recomputes the rule's result from the store's flags and ignores the
 * event's boolean.
 */
package com.galvilio.conditions;

import com.galvilio.policy.NetworkType2;
import com.galvilio.f.portalcheck.StateListener;

class NetworkTypeListener extends StateListener 
{
	final NetworkTypeRule owner;
	
	NetworkTypeListener(NetworkTypeRule owner)
	{
		super();
		this.owner = owner;
	}

	private void refresh(NetworkType2 networkType)
	{
		// Events for types the rule does not list are dropped, and the result is left unchanged.
		if(owner.networkTypes.contains(networkType))
		{
			owner.setResult(owner.matchesStates());
		}
	}
	
	@Override
	public void onConnectedChanged(NetworkType2 networkType, boolean enabled) {
		refresh(networkType);
	}
	
	@Override
	public void onUsableChanged(NetworkType2 networkType, boolean active) {
		refresh(networkType);
	}
	
	@Override
	public void onEnabledChanged(NetworkType2 networkType, boolean blocked) {
		refresh(networkType);
	}
	
}
