/*
 * On click, opens DialogHelper's single-choice dialog for the row's hotspot, using the row's
 * context and its action listener.
 */
package com.galvilio.wam.ui.widgets;

import android.view.View;

import com.galvilio.wam.ui.dialogs.DialogHelper;

class HotspotRowEditListener implements View.OnClickListener {

	final HotspotRow row;

	HotspotRowEditListener(HotspotRow row) {
		this.row = row;
	}

	@Override
	public void onClick(View v) {
		DialogHelper.showSingleChoiceDialog(this.row.getContext(), this.row.hotspot, this.row.actionListener);
	}
}
