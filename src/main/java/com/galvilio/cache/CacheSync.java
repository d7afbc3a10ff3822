/*
 * Keeps the venue result cache in step with a CacheIndex. syncPages prunes cached entries that
 * have vanished or whose etag has changed, then requests the pages that hold changed or uncached
 * entries; releasePages stores the venues each page returns. A lock-guarded counter rises by the
 * number of pages requested and falls by one per releasePages call, so isIdle is true only once
 * every counted page has been released.
 */
package com.galvilio.cache;

import com.galvilio.api.ApiClient;
import com.galvilio.policy.CacheEntry;
import com.galvilio.policy.CacheIndex;
import com.galvilio.policy.Venue;
import com.galvilio.service.ServiceContext;
import com.galvilio.service.ServiceHub;
import com.galvilio.service.ServiceKey;
import com.galvilio.util.IntValue;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class CacheSync {
	// number of page requests still outstanding
	private static int pendingCount = 0;
	private static final Object lock = new Object();

	// drops stale cached entries and requests the pages (500 entries each) that need refreshing
	public static void syncPages(CacheIndex index) {
		ResultCache r = ServiceContext.getInstance().getStats();
		Set<ServiceKey> keys = r.getKeys();
		Set<IntValue> pages = new HashSet<IntValue>();
		boolean pruned = false;
		for(ServiceKey k : keys) {
			// Keys with a negative code are skipped by pruning and left in the cache.
			if (k.code >= 0) {
				CacheEntry e = index.getById(k.code);
				if (e == null) {
					r.remove(k.code);
					pruned = true;
					continue;
				}
				if (!e.etag.equals(k.name)) {
					r.remove(k.code);
					// The page number is the entry's index divided by 500, e.g. index 1234 falls
					// in page 2.
					pages.add(new IntValue(e.index / 500));
					pruned = true;
					continue;
				}
			}
		}
		if (pruned) {
			ServiceHub.hotspotManager.refresh();
		}
		Iterator<Map.Entry<IntValue, CacheEntry>> g = index.iterator();
		while (g.hasNext()) {
			Map.Entry<IntValue, CacheEntry> f = g.next();
			int i = f.getKey().getValue();
			ServiceKey k = new ServiceKey(i,
				f.getValue().etag);
			// An index entry whose id and etag pair is not among the cached keys also needs its
			// page fetched.
			if (!keys.contains(k)) {
				pages.add(new IntValue(f.getValue().index / 500));
			}
		}
		synchronized(lock) {
			pendingCount += pages.size();
		}
		for (IntValue v: pages) {
			ApiClient.getInstance().requestHotspots(v.getValue(), 500);
		}
		// Nothing was requested and nothing is pending, so the refresh happens now instead of
		// waiting for a release.
		if (pendingCount == 0) {
			ServiceHub.hotspotManager.refresh();
		}
	}

	public static void releasePages(Set<Venue> results) {
		for(Venue v: results) {
			ServiceContext.getInstance().getStats().add(v);
		}
		synchronized(lock) {
			--pendingCount;
		}
		ServiceHub.hotspotManager.refresh();
	}

	public static boolean isIdle() {
		boolean bResult;
		synchronized(lock) {
			bResult = (pendingCount == 0);
		}
		return bResult;
	}
}
