/*
 * On click, opens DialogHelper's delete dialog for the row's hotspot, using the row's context and
 * its action listener.
 */
package com.galvilio.wam.ui.widgets;

import android.view.View;

import com.galvilio.wam.ui.dialogs.DialogHelper;

class HotspotRowClickListener implements View.OnClickListener {

	final HotspotRow row;

	HotspotRowClickListener(HotspotRow row) {
		this.row = row;
	}

	@Override
	public void onClick(View v) {
		DialogHelper.showDeleteDialog(this.row.getContext(), this.row.hotspot, this.row.actionListener);
	}
}
