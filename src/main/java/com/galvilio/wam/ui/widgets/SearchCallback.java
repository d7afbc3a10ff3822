package com.galvilio.wam.ui.widgets;

/**
 * Reports when search opens or closes and when location filtering is toggled.
 */
public interface SearchCallback {

	void onSearchClosed();

	void onSearchOpened();

	void onLocationToggled(boolean isEnabled);
}
