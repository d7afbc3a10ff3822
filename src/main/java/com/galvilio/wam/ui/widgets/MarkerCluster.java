/*
 * Groups venues into clusters using the planar distance between latitude/longitude points, divided
 * by a scale and tested against a fixed limit of 0.04. clusterMarkers puts each venue in the
 * nearest cluster within the limit, or starts a new cluster. Any cluster whose bounds reach past
 * the limit from its center then gives back its far members, which are reassigned on the next pass
 * until none remain or the task is cancelled. Each cluster keeps a running mean center, a member
 * count and bounds, and clusters compare by count.
 */
package com.galvilio.wam.ui.widgets;

import android.os.AsyncTask;

import com.galvilio.policy.Venue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MarkerCluster implements Comparable {

	private final List<Venue> members;
	private int count;
	private double minLat;
	private double maxLat;
	private double minLng;
	private double maxLng;
	private double centerLat;
	private double centerLng;

	/**
	 * Used against the scaled distance from the center, and unscaled against each side of the
	 * bounding box in isSpread.
	 */
	private static final double proximityLimit = 0.04;

	private MarkerCluster(Venue venue) {
		this.members = new ArrayList<Venue>();
		this.count = 1;
		this.members.add(venue);
		this.centerLat = venue.coordinate.latitude;
		this.centerLng = venue.coordinate.longitude;
		this.minLat = venue.coordinate.latitude;
		this.minLng = venue.coordinate.longitude;
		this.maxLat = venue.coordinate.latitude;
		this.maxLng = venue.coordinate.longitude;
	}

	/**
	 * Gives the Euclidean distance in degrees from the current center, divided by scale. For
	 * example, center (0,0), venue (0.03,0.04) and scale 1 give 0.05, which is above the limit.
	 */
	private double scaledDistance(Venue venue, double scale) {
		return Math.sqrt(((this.centerLat - venue.coordinate.latitude) * (this.centerLat - venue.coordinate.latitude))
				+ ((this.centerLng - venue.coordinate.longitude) * (this.centerLng - venue.coordinate.longitude))) / scale;
	}

	/**
	 * Sets the bounds to inverted extremes so extendBounds rebuilds them from the members that
	 * stay. The center shifts as each far member leaves, so later members are tested against the
	 * updated center.
	 */
	private List<Venue> removeFarMembers(double scale) {
		this.maxLat = -90;
		this.minLat = 90;
		this.maxLng = -180;
		this.minLng = 180;
		List<Venue> farMembers = new ArrayList<Venue>();
		Iterator<Venue> iterator = this.members.iterator();
		while (iterator.hasNext()) {
			Venue venue = iterator.next();
			if (this.scaledDistance(venue, scale) > proximityLimit) {
				// Takes the venue out of the mean. For example, count 3, centerLat 2 and a venue
				// at 5 give (6 - 5) / 2 = 0.5, and the count drops to 2 on the next line.
				this.centerLat = ((this.centerLat * this.count) - venue.coordinate.latitude) / (this.count - 1);
				this.centerLng = ((this.centerLng * this.count) - venue.coordinate.longitude) / (--this.count);
				farMembers.add(venue);
				iterator.remove();
			} else {
				this.extendBounds(venue);
			}
		}
		return farMembers;
	}

	/**
	 * Makes one single-venue cluster per venue with no merging, and returns a partial list if the
	 * task is cancelled.
	 */
	public static List<MarkerCluster> createClusters(List<Venue> venues, AsyncTask<?, ?, ?> task) {
		List<MarkerCluster> clusters = new ArrayList<MarkerCluster>();
		for (Venue venue : venues) {
			if (task.isCancelled()) {
				break;
			}
			clusters.add(new MarkerCluster(venue));
		}
		return clusters;
	}

	/**
	 * The caller's venues list is changed in place. It ends empty, or holding the far members of
	 * the last pass if the task was cancelled.
	 */
	public static List<MarkerCluster> clusterMarkers(List<Venue> venues, AsyncTask<?, ?, ?> task, double scale) {
		List<MarkerCluster> clusters = new ArrayList<MarkerCluster>();
		// Members that drift too far from their cluster's center are re-clustered until none remain.
		while (!venues.isEmpty() && !task.isCancelled()) {
			for (Venue venue : venues) {
				MarkerCluster closestCluster = null;
				Double shortestDistance = null;
				for (MarkerCluster cluster : clusters) {
					double distance = cluster.scaledDistance(venue, scale);
					// A cluster is taken only if it beats the best so far and lies under the
					// limit; on a tie the earlier cluster stays.
					if ((shortestDistance == null) || (distance < shortestDistance)) {
						if (distance < proximityLimit) {
							closestCluster = cluster;
							shortestDistance = distance;
						}
					}
				}
				// The venue seeds a new cluster, which later venues in the same pass can join.
				if (closestCluster == null) {
					clusters.add(new MarkerCluster(venue));
				} else {
					closestCluster.addMember(venue);
				}
			}
			// Clearing the list here lets the next pass handle only the venues that were split
			// off.
			venues.clear();
			for (MarkerCluster cluster : clusters) {
				// isSpread compares unscaled bounds, so only clusters reaching more than 0.04
				// degrees from the center on some side are trimmed.
				if (cluster.isSpread()) {
					venues.addAll(cluster.removeFarMembers(scale));
				}
			}
		}
		return clusters;
	}

	private void extendBounds(Venue venue) {
		this.maxLat = Math.max(this.maxLat, venue.coordinate.latitude);
		this.minLat = Math.min(this.minLat, venue.coordinate.latitude);
		this.maxLng = Math.max(this.maxLng, venue.coordinate.longitude);
		this.minLng = Math.min(this.minLng, venue.coordinate.longitude);
	}

	/**
	 * Updates the running mean before adding the venue. For example, count 2, centerLat 1 and a
	 * venue at 4 give (2 + 4) / 3 = 2, and the count becomes 3 on the next line.
	 */
	private void addMember(Venue venue) {
		this.centerLat = ((this.centerLat * this.count) + venue.coordinate.latitude) / (this.count + 1);
		this.centerLng = ((this.centerLng * this.count) + venue.coordinate.longitude) / (++this.count);
		this.members.add(venue);
		this.extendBounds(venue);
	}

	private boolean isSpread() {
		return (Math.abs(this.centerLat - this.maxLat) > proximityLimit) ||
				(Math.abs(this.centerLat - this.minLat) > proximityLimit) ||
				(Math.abs(this.centerLng - this.maxLng) > proximityLimit) ||
				(Math.abs(this.centerLng - this.minLng) > proximityLimit);
	}

	/**
	 * Orders by member count, ascending, so sorting puts small clusters first.
	 */
	public int compareByCount(MarkerCluster that) {
		if (this.count < that.count) {
			return -1;
		} else if (this.count > that.count) {
			return 1;
		} else {
			return 0;
		}
	}
	
	/**
	 * Returns null when the member list is empty.
	 */
	public Venue getFirst() {
		return (!this.members.isEmpty()) ? this.members.get(0) : null;
	}

	public int getCount() {
		return this.count;
	}

	public double getCenterLat() {
		return this.centerLat;
	}

	public double getCenterLng() {
		return this.centerLng;
	}

	@Override
	public int compareTo(Object another) {
		return this.compareByCount((MarkerCluster) another);
	}
}
