/*
 * Copies each active flag from the DNS config listener straight into the owning TunnellingRule's
 * result.
 */
package com.galvilio.conditions;

import com.galvilio.f.portalcheck.ActiveStateListener;

class TunnellingListener extends ActiveStateListener {

	final TunnellingRule owner;
	
	TunnellingListener(TunnellingRule owner)
	{
		super();
		this.owner = owner;
	}
	
	@Override
	public void onActiveChanged(boolean active) 
	{
		owner.setResult(active);
	}
	
}
