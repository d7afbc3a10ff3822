/*
 * Consumes every touch by returning true, so the view's own touch handling never receives it.
 */
package com.galvilio.wam.ui.widgets;

import android.view.MotionEvent;
import android.view.View;

class ChartTouchBlocker implements View.OnTouchListener {

	final ChartRawDataRate rate;

	ChartTouchBlocker(ChartRawDataRate rate) {
		this.rate = rate;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
