package com.galvilio.wam.ui.widgets;

import android.view.View;

/**
 * Tells the search callback that the switch-view button was pressed. The callback must already be
 * set.
 */
class SwitchViewListener implements View.OnClickListener {

	final SearchBar bar;

	SwitchViewListener(SearchBar bar) {
		this.bar = bar;
	}

	@Override
	public void onClick(View v) {
		this.bar.filterChangedCallback.onSwitchView();
	}
}
