/*
 * Sets the owning rule's result to whether each newly reported policy URL is an exact member of
 * the rule's URL set.
 */
package com.galvilio.conditions;

import com.galvilio.api.UrlListener;

class PolicyServerUrlListener extends UrlListener {

	final PolicyServerUrlRule owner;
	
	PolicyServerUrlListener(PolicyServerUrlRule owner)
	{
		super();
		this.owner = owner;
	}
	
	@Override
	public void onUrlChanged(String url) {
		owner.setResult(owner.urls.contains(url));
	}
	
}
