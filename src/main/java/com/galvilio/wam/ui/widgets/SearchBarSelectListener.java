/*
 * On click, opens DialogHelper's filter dialog with the bar's context, the shared static category
 * filters and the bar's filter callback.
 */
package com.galvilio.wam.ui.widgets;

import android.view.View;

import com.galvilio.wam.ui.dialogs.DialogHelper;

class SearchBarSelectListener implements View.OnClickListener {

	final SearchBar bar;

	SearchBarSelectListener(SearchBar bar) {
		this.bar = bar;
	}

	@Override
	public void onClick(View v) {
		DialogHelper.showFilterDialog(this.bar.getContext(), SearchBar.categoryFilters, this.bar.filterChangedCallback);
	}
}
