/*
 * On click, calls onSearchRequested on the stored activity, the standard Android hook for starting
 * a search.
 */
package com.galvilio.wam.ui.widgets;

import android.app.Activity;
import android.view.View;

class SearchBarSearchListener implements View.OnClickListener {

	final SearchBar bar;

	final Activity activity;

	SearchBarSearchListener(SearchBar bar, Activity activity) {
		this.bar = bar;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.onSearchRequested();
	}
}
