/*
 * Defines the venue cache's abstract storage and queries, with concrete helpers that only forward:
 * getEntries without a radius uses DEFAULT_CENTERED_SEARCH_RADIUS, the radius overload passes a
 * null partner list, and getEntriesByKeys first turns category keys into partner names.
 */
package com.galvilio.cache;

import com.galvilio.policy.GeoLocation;
import com.galvilio.policy.PartnerOffer;
import com.galvilio.policy.Venue;
import com.galvilio.service.ServiceContext;
import com.galvilio.service.ServiceKey;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** A cache of venue entries.

   Every entry is identified by a ServiceKey.
*/
public abstract class ResultCache {
	public static final double DEFAULT_CENTERED_SEARCH_RADIUS = 0.5;

	public abstract int getCount(boolean reverse, String address);

	public abstract Venue getVenue(int index);

	public List<Venue> getEntries(GeoLocation g) {
		return getEntries(g, DEFAULT_CENTERED_SEARCH_RADIUS);
	}

	public List<Venue> getEntries(GeoLocation g, double radius) {
		return getEntries(null, g, radius);
	}

	public abstract List<Venue> getEntriesFor(String name);

	public abstract List<Venue> getEntries(
		List<String> partners, GeoLocation g, double radius);

	public List<Venue> getEntriesByKeys(Set<String> keys,
		GeoLocation g, double radius) {

		// Collects the partner of each offer in the network state's priorities whose category is
		// in keys; when nothing matches, the list is empty rather than null, and it is passed to
		// the abstract getEntries as it is.
		List<String> partners = new ArrayList<String>();
		for (PartnerOffer o:
			ServiceContext.getInstance().getNetworkState().getPriorities().values())
			if (keys.contains(o.category)) {
				partners.add(o.partner);
		}
		return getEntries(partners, g, radius);
	}

	public abstract Set<ServiceKey> getKeys();

	public abstract void setLabel(int index, String label);

	public abstract void add(Venue e);

	public abstract void remove(int index);
	public abstract int size();
}
