/*
 * Runs one refresh tick for an Advert: if the store is available, it loads the advert's URL unless
 * a load is under way; if not, it hides the advert and clears loaded. Either way it may then
 * repost itself on the advert's handler.
 */
package com.galvilio.wam.ui.widgets;

import android.view.ViewGroup;

import com.galvilio.service.ServiceContext;
import com.galvilio.service.ServiceHub;
import com.galvilio.util.IntValue;
import com.galvilio.util.Tagged;

class AdvertRefreshTask implements Runnable {

	final Advert advert;

	AdvertRefreshTask(Advert advert) {
		this.advert = advert;
	}

	@Override
	public void run() {
		if (ServiceHub.store.isAvailable()) {
			if (!this.advert.attached && this.advert.url != null) {
				// attached stays true until the web view client's onPageFinished clears it, so
				// ticks that arrive during a load skip this block.
				this.advert.attached = true;
				this.advert.errorOccurred = false;
				this.advert.loadUrl(this.advert.url);
			}
		} else {
			this.advert.setVisibility(ViewGroup.GONE);
			this.advert.loaded = false;
		}

		// Reschedule using the configured interval in seconds.
		final Tagged<IntValue> networkState = ServiceContext.getInstance().getNetworkState().getWifiRequest();
		// There is no repost when the tag or its value is missing or the value is below 1. A value
		// of 30 gives a 30000 ms delay, and any pending post is removed first.
		if ((networkState != null) && (networkState.getValue() != null) && (networkState.getValue().getValue() >= 1)) {
			this.advert.handler.removeCallbacks(this.advert.refreshTask);
			this.advert.handler.postDelayed(this.advert.refreshTask, networkState.getValue().getValue() * 1000);
		}
	}
}
