/*
 * Forwards a click to the item's inner toggle through performClick, as if the toggle were tapped
 * directly.
 */
package com.galvilio.wam.ui.widgets;

import android.view.View;

class SettingsToggleClickListener implements View.OnClickListener {

	final SettingsItemToggle toggle;
	
	SettingsToggleClickListener(SettingsItemToggle toggle) {
		this.toggle = toggle;
	}

	@Override
	public void onClick(View v) {
		this.toggle.toggle.performClick();
	}
}
