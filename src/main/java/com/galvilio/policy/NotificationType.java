/*
 * Fixed set of thirteen notification type constants, ranked 1 to 13, with a lookup from the name
 * string to the constant. Names that match nothing fall back to GENERIC instead of failing.
 */
package com.galvilio.policy;

import com.galvilio.util.NamedRank;

/**
 * Enumeration for Notification Types.
 */
public class NotificationType extends NamedRank{
	
	public static final NotificationType DATA_USAGE = new NotificationType(1, "dataUsage");
	public static final NotificationType WIFI_BLOCKED = new NotificationType(2, "wifiBlocked");
	public static final NotificationType QUALITY = new NotificationType(3, "quality");
	public static final NotificationType AVAILABLE_HOTSPOT = new NotificationType(4, "availableHotspot");
	public static final NotificationType SECURITY = new NotificationType(5, "security");
	public static final NotificationType WIFI_ROAMING  = new NotificationType(6, "wifiRoaming");
	public static final NotificationType SETTINGS = new NotificationType(7, "settings");
	public static final NotificationType EVENT = new NotificationType(8, "event");
	public static final NotificationType REMINDER = new NotificationType(9, "reminder");
	public static final NotificationType MISSED_HOTSPOT = new NotificationType(10, "missedHotspot");
	public static final NotificationType INFO = new NotificationType(11, "info");
	public static final NotificationType OFFER = new NotificationType(12, "offer");
	public static final NotificationType GENERIC = new NotificationType(13, "generic");
	


	
	/**
	 * VALUES fixes the search order for fromString; a constant left out of this array can never be
	 * returned by fromString.
	 */
	private static final NotificationType[] VALUES = {DATA_USAGE, WIFI_BLOCKED, QUALITY, AVAILABLE_HOTSPOT,
			SECURITY, WIFI_ROAMING, SETTINGS, EVENT, REMINDER, MISSED_HOTSPOT, INFO, OFFER, GENERIC};
	
	private NotificationType(int value, String name) {
		super(value, name);
	}
	
	/**
	 * Compares the argument with each constant's toString() via String.equals, so matching is
	 * exact and case-sensitive; a null or unmatched string returns GENERIC (rank 13), so the
	 * result is never null.
	 */
	public static NotificationType fromString(String notifiationTypeString) {
        for(int i = 0; i < VALUES.length; i++) {
            if(VALUES[i].toString().equals(notifiationTypeString)) {
                return VALUES[i];
            }
        }
        return GENERIC;
    }

}
