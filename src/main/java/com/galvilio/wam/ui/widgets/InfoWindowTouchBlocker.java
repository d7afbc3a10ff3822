/*
 * Returns true for every event, so touches on the view it is set on are consumed there.
 */
package com.galvilio.wam.ui.widgets;

import android.view.MotionEvent;
import android.view.View;

class InfoWindowTouchBlocker implements View.OnTouchListener {

	final MapInfoWindowAdapter	owner;

	InfoWindowTouchBlocker(MapInfoWindowAdapter owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
