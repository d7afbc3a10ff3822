/*
 * Copies each connection flag reported by the mobile state source directly into the owning
 * ScreenOnRule's result.
 */
package com.galvilio.conditions;

import com.galvilio.f.portalcheck.ConnectionStateListener2;

class ScreenOnListener extends ConnectionStateListener2 {

	final ScreenOnRule owner;
	
	ScreenOnListener(ScreenOnRule owner)
	{
		super();
		this.owner = owner;
	}
	
	@Override
	public void onConnectionChanged(boolean on)
	{
		owner.setResult(on);
	}
	
}
