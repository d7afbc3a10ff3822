/*
 * On click, navigates the UI's tab manager to the key fixed at construction, so each link item
 * leads to one destination.
 */
package com.galvilio.wam.ui.widgets;

import android.view.View;

import com.galvilio.wam.ui.AceUI;

class SettingsLinkSelectListener implements View.OnClickListener {

	final SettingsItemLink item;
	final AceUI ui;
	final String key;

	SettingsLinkSelectListener(SettingsItemLink item, AceUI ui, String key) {
		this.item = item;
		this.ui = ui;
		this.key = key;
	}

	@Override
	public void onClick(View v) {
		this.ui.getTabManager().navigateTo(this.key);
	}
}
