/*
 * When an interface becomes usable while the advert is not loaded, it marks the advert loaded and
 * schedules a refresh; the loaded flag prevents repeats.
 */
package com.galvilio.wam.ui.widgets;

import com.galvilio.policy.NetworkType2;
import com.galvilio.f.portalcheck.StateListener;

class AdvertStateListener extends StateListener {

	final Advert advert;
	
	AdvertStateListener(Advert advert) {
		this.advert = advert;
	}

	@Override
	public void onUsableChanged(NetworkType2 iface, boolean active) {
		if (!this.advert.loaded && active) {
			this.advert.loaded = true;
			this.advert.scheduleRefresh();
		}
	}
}
