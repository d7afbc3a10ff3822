package com.galvilio.wam.ui.widgets;

import android.view.View;

/**
 * Tells the search callback to close. The callback must already be set.
 */
class SearchBarCloseListener implements View.OnClickListener {

	final SearchBar bar;

	SearchBarCloseListener(SearchBar bar) {
		this.bar = bar;
	}

	@Override
	public void onClick(View v) {
		this.bar.filterChangedCallback.onSearchOpened();
	}
}
