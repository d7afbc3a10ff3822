/*
 * Press-tracking listener for the directions view of a map info window. A tap asks AppUtils to
 * open a map at the venue's latitude and longitude, passing the AceService instance.
 */
package com.galvilio.wam.ui.widgets;

import android.view.View;

import com.google.android.gms.maps.model.Marker;
import com.galvilio.policy.Venue;
import com.galvilio.wam.AppUtils;
import com.galvilio.wam.service.AceService;

class HotspotInfoTouchListener extends PressableTouchListener {

	final MapInfoWindowAdapter	owner;
	final Venue			hotspot;

	HotspotInfoTouchListener(MapInfoWindowAdapter owner, Marker marker, View view, Venue hotspot) {
		super(marker, view);
		this.owner = owner;
		this.hotspot = hotspot;
	}

	@Override
	public void onTap(View v) {
		AppUtils.openMap(AceService.getInstance(), this.hotspot.coordinate.latitude, this.hotspot.coordinate.longitude);
	}
}
