/*
 * Forwards a click to the item's inner spinner through performClick, which opens its choices as if
 * the spinner itself were tapped.
 */
package com.galvilio.wam.ui.widgets;

import android.view.View;

class SettingsSpinnerClickListener implements View.OnClickListener {

	final SettingsItemSpinner spinner;

	SettingsSpinnerClickListener(SettingsItemSpinner spinner) {
		this.spinner = spinner;
	}

	@Override
	public void onClick(View v) {
		this.spinner.spinner.performClick();
	}
}
