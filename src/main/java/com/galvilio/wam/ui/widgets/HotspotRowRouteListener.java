/*
 * On click, opens a map at the row hotspot's latitude and longitude through AppUtils, the same
 * call the info window's directions tap makes.
 */
package com.galvilio.wam.ui.widgets;

import android.view.View;

import com.galvilio.wam.AppUtils;
import com.galvilio.wam.service.AceService;

class HotspotRowRouteListener implements View.OnClickListener {

	final HotspotRow row;
	
	HotspotRowRouteListener(HotspotRow row) {
		this.row = row;
	}
	
	@Override
	public void onClick(View v) {
		AppUtils.openMap(AceService.getInstance(), this.row.hotspot.coordinate.latitude, this.row.hotspot.coordinate.longitude);
	}
}
