/*
 * Gives views inside a map info window a pressed look and a tap callback. Each change of pressed
 * state calls showInfoWindow on the marker so the window is drawn again with the new look.
 */
package com.galvilio.wam.ui.widgets;

import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

public abstract class PressableTouchListener implements View.OnTouchListener {

	private List<View> views = new ArrayList<View>();
	private Marker marker;

	public PressableTouchListener(Marker marker, View view) {
		this.marker = marker;
		this.views.add(view);
	}

	public PressableTouchListener(Marker marker, List<View> views) {
		this.marker = marker;
		this.views = views;
	}

	/**
	 * Treats the first view's state as the state of the whole group and acts only on a change, so
	 * repeated move events do not redraw. An empty list throws here.
	 */
	private void setPressedState(boolean pressed) {
		if (pressed && !this.views.get(0).isPressed()) {
			for (View view : this.views) {
				view.setPressed(true);
			}
			this.marker.showInfoWindow();
		} else if (!pressed && this.views.get(0).isPressed()) {
			for (View view : this.views) {
				view.setPressed(false);
			}
			this.marker.showInfoWindow();
		}
	}

	public abstract void onTap(View v);

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// A touch outside the view's bounds only clears the press, so an UP outside gives no tap.
		if ((event.getX() < 0) || (event.getX() > v.getWidth()) ||
				(event.getY() < 0) || (event.getY() > v.getHeight())) {
			this.setPressedState(false);
		} else {
			// An UP inside clears the press and then calls onTap; any other action inside sets the
			// press.
			if (event.getActionMasked() == MotionEvent.ACTION_UP) {
				this.setPressedState(false);
				this.onTap(v);
			} else {
				this.setPressedState(true);
			}
		}
		return true;
	}
}
