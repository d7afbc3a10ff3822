/*
 * Wraps a caller's selection listener. On each selection it first shows the selected item's
 * toString as the spinner text and then forwards the event unchanged. A "nothing selected" event
 * is only forwarded. The wrapped listener must be non-null, because both callbacks call it.
 */
package com.galvilio.wam.ui.widgets;

import android.view.View;
import android.widget.AdapterView;

class SettingsSpinnerItemListener implements AdapterView.OnItemSelectedListener {

	final SettingsItemSpinner spinner;
	final AdapterView.OnItemSelectedListener listener;

	SettingsSpinnerItemListener(SettingsItemSpinner spinner, AdapterView.OnItemSelectedListener listener) {
		this.spinner = spinner;
		this.listener = listener;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		this.spinner.setSpinnerText(this.spinner.spinner.getSelectedItem().toString());
		this.listener.onItemSelected(parent, view, position, id);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		this.listener.onNothingSelected(parent);
	}
}
