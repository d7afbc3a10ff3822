package com.galvilio.service.hipri;

import android.content.Context;

/**
 * Tracks whether host routes for the mobile network go over TYPE_MOBILE_HIPRI.
 */
public class HipriHelper {
	private boolean enabled = false;

	public HipriHelper(Context context) {
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void reset() {
		enabled = false;
	}
}
