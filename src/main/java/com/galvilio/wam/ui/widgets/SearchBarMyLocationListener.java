/*
 * Acts only when a filter callback is set: it reports location filtering as enabled and puts the
 * my-location label in the search text. Without a callback the click does nothing.
 */
package com.galvilio.wam.ui.widgets;

import android.view.View;

import com.galvilio.wam.resources.StringResources;

class SearchBarMyLocationListener implements View.OnClickListener {

	final SearchBar bar;

	SearchBarMyLocationListener(SearchBar bar) {
		this.bar = bar;
	}

	@Override
	public void onClick(View v) {
		if (this.bar.filterChangedCallback != null) {
			this.bar.filterChangedCallback.onLocationToggled(true);
			this.bar.searchText.setText(StringResources.hotspots_search_myLocation);
		}
	}
}
