/*
 * Applies venue removals and renames to both the connection state and the result cache.
 */
package com.galvilio.cache;

import com.galvilio.policy.Venue;
import com.galvilio.service.ServiceContext;
import com.galvilio.service.ServiceHub;

public class CacheUtils {
	public static void removeEntry(Venue e) {
		// Only venues with a negative id are removed; for any other id the call does nothing.
		if (e.id < 0) {
			ServiceContext.getInstance().getConnectionState()
				.removeTemporaryProfiles(e.name);
			ServiceContext.getInstance().getStats()
				.remove(e.id);
		}
	}

	public static void renameEntry(Venue e, String name) {
		// e.name must still hold the old name here, since it is passed as the id to replace.
		ServiceContext.getInstance().getConnectionState()
			.updateNetworkId(e.name, name);
		ServiceContext.getInstance().getStats()
			.setLabel(e.id, name);
		ServiceHub.hotspotManager.updateHotspot(e);
	}
}
