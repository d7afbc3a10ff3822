package com.galvilio.policy;

import com.galvilio.util.NamedRank;

/**
 * Data object describing notification type.
 *
 */
public class NotificationType2 extends NamedRank {
	/** Home notification zone */
	public static final NotificationType2 HOME = new NotificationType2(1, "home");

	/** System notification zone */
	public static final NotificationType2 SYSTEM = new NotificationType2(2, "system");

	/** Toast notification zone */
	public static final NotificationType2 TOAST = new NotificationType2(3, "toast");

	/** Badge notification zone */
	public static final NotificationType2 BADGE = new NotificationType2(4, "badge");

	/** List of stored reference values */
	private static final NotificationType2[] VALUES = { HOME, SYSTEM, TOAST, BADGE };

	/**
	 * Private constructor 
	 *
	 * @param id	Notification type ranking
	 * @param name	String representation of notification type
	 */
	private NotificationType2(int id, String name) {
		super(id, name);
	}

	/**
	 * Returns the notification type object corresponding to the parameter.
	 *
	 * When invalid parameter is specified, return HOME
	 *
	 * @param name	String representation of notification type
	 * @return		NotificationType2 object or HOME if parameter invalid
	 */
	public static NotificationType2 fromString(String name) {
		// Exact, case-sensitive match on the toString() of each constant.
		for (int i = 0; i < VALUES.length; i++) {
			if (VALUES[i].toString().equals(name)) {
				return VALUES[i];
			}
		}
		// The fallback is HOME rather than a separate unknown value, so a null or misspelt name
		// cannot be told apart from "home".
		return HOME;
	}
}
