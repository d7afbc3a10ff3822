/*
 * Reports a row's position and its new checked state after a toggle.
 */
package com.galvilio.wam.ui.widgets;

public interface CheckChangeListener {

	void onCheckedChanged(int position, boolean isChecked);
}
