package com.galvilio.wam.ui.widgets;

/**
 * Reports a change of the network filter, a press of the switch-view button and a toggle of location
 * filtering.
 */
public interface SearchCallback {

	void onFilterChanged();

	void onSwitchView();

	void onLocationToggled(boolean isEnabled);
}
