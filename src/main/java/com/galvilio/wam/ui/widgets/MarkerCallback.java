/*
 * Callback to show and hide a loading state and to deliver marker options paired with their
 * venues.
 */
package com.galvilio.wam.ui.widgets;

import com.google.android.gms.maps.model.MarkerOptions;
import com.galvilio.policy.Venue;

import java.util.Map;

public interface MarkerCallback {

	void showLoading();
	
	void showMarkers(Map<MarkerOptions, Venue> markers);
	
	void hideLoading();
}
