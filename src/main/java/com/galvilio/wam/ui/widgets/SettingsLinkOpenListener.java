/*
 * On click, passes the AceUI and the target fixed at construction to AppUtils.openUrl; the clicked
 * view is ignored.
 */
package com.galvilio.wam.ui.widgets;

import android.view.View;

import com.galvilio.wam.AppUtils;
import com.galvilio.wam.ui.AceUI;

class SettingsLinkOpenListener implements View.OnClickListener {

	final SettingsItemLink item;
	final AceUI ui;
	final String target;
	
	SettingsLinkOpenListener(SettingsItemLink item, AceUI ui, String target) {
		this.item = item;
		this.ui = ui;
		this.target = target;
	}
	
	@Override
	public void onClick(View v) {
		AppUtils.openUrl(this.ui, this.target);
	}
}
