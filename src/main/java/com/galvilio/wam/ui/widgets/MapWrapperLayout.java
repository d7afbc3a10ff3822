package com.galvilio.wam.ui.widgets;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

/**
 * Wraps the map so that touch events also reach the info window of a marker
 */
public class MapWrapperLayout extends RelativeLayout {
	private GoogleMap map;

	private Marker marker;

	private View infoWindow;

	/**
	 * Extra vertical distance in pixels between the marker point and the bottom of the info
	 * window.
	 */
	private int infoWindowYOffset;

	public MapWrapperLayout(Context context) {
		this(context, null);
	}

	public MapWrapperLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Touches are only forwarded once both a map and an info window have been set.
	 */
	public void setMap(GoogleMap map, int infoWindowYOffset) {
		this.map = map;
		this.infoWindowYOffset = infoWindowYOffset;
	}

	public void setMarkerInfoWindow(Marker marker, View infoWindow) {
		this.marker = marker;
		this.infoWindow = infoWindow;
	}

	/** Calculate the location for the touch event and forward it to the appropriate handler **/
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean ret = false;
		// make sure we have a reference to everything
		if ((marker != null) && marker.isInfoWindowShown() && (map != null) && (infoWindow != null)) {
			Point markerPoint = map.getProjection().toScreenLocation(marker.getPosition());
			// Works on a copy so that ev keeps its original coordinates for
			// super.dispatchTouchEvent.
			MotionEvent newEvent = MotionEvent.obtain(ev);
			// Moves the touch into info-window coordinates, with the window centred above the
			// marker. Example: marker (300,500), window 200x100, offset 20; a touch at (300,420)
			// becomes (100,40).
			newEvent.offsetLocation((-markerPoint.x) + (infoWindow.getWidth() / 2), (-markerPoint.y)
					+ infoWindow.getHeight() + infoWindowYOffset);
			ret = infoWindow.dispatchTouchEvent(newEvent);
			newEvent.recycle();
		}
		// The map only receives the event when the info window did not consume it.
		ret = (ret || super.dispatchTouchEvent(ev));
		return ret;
	}
}
