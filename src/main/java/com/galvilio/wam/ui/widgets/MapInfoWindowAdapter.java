/*
 * Supplies Google Map info window contents for markers that are registered with a venue through
 * putMarker. getInfoWindow returns null, so the map asks getInfoContents for the inner view. That
 * method fills the shared title, address and details views from the venue, attaches touch
 * listeners, hands the contents view to the wrapper layout and returns it. The view fields are not
 * assigned here, so a subclass must set them before any info window opens.
 */
package com.galvilio.wam.ui.widgets;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.galvilio.policy.Venue;

import java.util.HashMap;
import java.util.Map;

public abstract class MapInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

	private final MapWrapperLayout mapLayout;

	protected final Map<Marker, Venue>	markers;

	protected View			container;
	protected TextView		titleView;
	protected TextView		snippetView;
	protected TextView		directionsView;
	protected TextView		rateView;
	protected View	contents;

	public MapInfoWindowAdapter(Activity activity, MapWrapperLayout mapLayout) {
		this.markers = new HashMap<Marker, Venue>();
		this.mapLayout = mapLayout;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		// Returning null keeps the map's default window frame and has the map call
		// getInfoContents.
		return null;
	}

	@Override
	public View getInfoContents(Marker marker) {
		View contents = null;
		final Venue hotspot = this.markers.get(marker);

		// A marker that was not registered yields null, and the map then shows its default
		// contents.
		if (hotspot != null) {
			// The container blocker consumes touches, and the directions view gets a press
			// listener that opens a map on tap.
			this.container.setOnTouchListener(new InfoWindowTouchBlocker(this));
			this.directionsView.setOnTouchListener(new HotspotInfoTouchListener(this, marker, this.directionsView, hotspot));
			if (hotspot.name != null) {
				this.titleView.setVisibility(View.VISIBLE);
				this.titleView.setText(hotspot.name);
			} else {
				// A missing name keeps the title's space with INVISIBLE, while a null or empty
				// address collapses the snippet with GONE.
				this.titleView.setText("");
				this.titleView.setVisibility(View.INVISIBLE);
			}
			if ((hotspot.address == null) || ("".equals(hotspot.address))) {
				this.snippetView.setText("");
				this.snippetView.setVisibility(View.GONE);
			} else {
				this.snippetView.setVisibility(View.VISIBLE);
				this.snippetView.setText(hotspot.address);
			}
			if (hotspot.details == null) {
				this.rateView.setVisibility(View.GONE);
			} else {
				this.rateView.setVisibility(View.VISIBLE);
				this.rateView.setText(hotspot.details.getForCurrentLocale());
			}
			this.mapLayout.setMarkerInfoWindow(marker, this.contents);
			contents = this.contents;
		}

		return contents;
	}
	
	public void clearMarkers() {
		this.markers.clear();
	}

	public void putMarker(Marker marker, Venue hotspot) {
		this.markers.put(marker, hotspot);
	}
	
	/**
	 * Returns true if any registered marker is showing its info window, and false when none are
	 * registered.
	 */
	public boolean hasOpenInfoWindow() {
		for (Marker marker : this.markers.keySet()) {
			if (marker.isInfoWindowShown()) {
				return true;
			}
		}
		return false;
	}
}
