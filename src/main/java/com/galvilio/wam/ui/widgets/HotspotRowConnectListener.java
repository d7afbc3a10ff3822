/*
 * On click, asks AppUtils to dial the row hotspot's phone number, passing the AceService instance
 * along with the number.
 */
package com.galvilio.wam.ui.widgets;

import android.view.View;

import com.galvilio.wam.AppUtils;
import com.galvilio.wam.service.AceService;

class HotspotRowConnectListener implements View.OnClickListener {

	final HotspotRow row;
	
	HotspotRowConnectListener(HotspotRow row) {
		this.row = row;
	}
	
	@Override
	public void onClick(View v) {
		AppUtils.dialNumber(AceService.getInstance(), this.row.hotspot.phoneNumber);
	}
}
