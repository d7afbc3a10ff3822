/*
 * Fixed set of five notification flag constants ranked 1 to 5, with a lookup from the name string
 * to the constant.
 */
package com.galvilio.policy;

import com.galvilio.util.NamedRank;

/**
 * Enumeration for Notification Flags.
 */
public class NotificationFlag extends NamedRank{
	
	public static final NotificationFlag EXPANDED = new NotificationFlag(1,"expanded");
	public static final NotificationFlag PERSISTENT = new NotificationFlag(2, "persistent");
	public static final NotificationFlag LOCAL = new NotificationFlag(3, "local");
	public static final NotificationFlag SOUND = new NotificationFlag(4, "sound");
	public static final NotificationFlag VIBRATE = new NotificationFlag(5, "vibrate");
	
	private static final NotificationFlag[] VALUES = {EXPANDED, PERSISTENT, LOCAL, SOUND, VIBRATE};
	
	private NotificationFlag(int value, String name) {
		super(value, name);
	}
	
	
	/**
	 * Linear, case-sensitive search over VALUES using String.equals; a null or unmatched string
	 * returns null rather than a default flag, so callers must check the result.
	 */
	public static NotificationFlag fromString(String notificationFlagString) {
        for(int i = 0; i < VALUES.length; i++) {
            if(VALUES[i].toString().equals(notificationFlagString)) {
                return VALUES[i];
            }
        }
        return null;
    }


}
