/*
 * Groups a notification level, sets of zones and flags, and four strings into one policy value.
 * The constructor stores the given set references as they are. compareTo orders policies by level
 * index alone. equals and hashCode use all seven fields, so two policies can compare as 0 while
 * not being equal.
 */
package com.galvilio.policy;

import java.util.Set;

/**
 * Data object describing policy.
 */
public class Policy implements Comparable {

	/** Notification level */
	public final NotificationType level;

	/** Notification zones */
	public final Set<NotificationType2> zones;

	/** Notification flags */
	public final Set<NotificationFlag> apps;

	/** Key name */
	public final String keyName;

	/** Display name */
	public final String displayName;

	/** Tag */
	public final String tag;

	/** Details */
	public final String detail;

	/**
	 * Constructor
	 *
	 * @param level			Notification type
	 * @param zones			Notification zones
	 * @param apps			Notification flags
	 * @param keyName		String key name
	 * @param displayName	String display name
	 * @param tag			String tag
	 * @param detail		String details
	 */
	public Policy(NotificationType level, Set<NotificationType2> zones, Set<NotificationFlag> apps, String keyName, String displayName,
			String tag, String detail) {
		this.level = level;
		this.zones = zones;
		this.apps = apps;
		this.keyName = keyName;
		this.displayName = displayName;
		this.tag = tag;
		this.detail = detail;
	}

	@Override
	public int compareTo(Object obj) {
		int result = 0;
		// The cast throws ClassCastException for a non-Policy argument.
		Policy other = (Policy) obj;

		// A different level index decides the order: a level of index 2 against one of index 1
		// gives 1, and the reverse gives -1. The same level object, or distinct levels with equal
		// indexes, give 0. When the two levels differ, both must be non-null, because getIndex is
		// called on each.
		if (level != other.level) {
			if (level.getIndex() > other.level.getIndex()) {
				result = 1;
			}
			else if (level.getIndex() < other.level.getIndex()) {
				result = -1;
			}
		}

		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// instanceof lets subclass instances compare equal to a Policy when the fields match.
		if (!(obj instanceof Policy))
			return false;

		Policy other = (Policy) obj;

		if (keyName == null) {
			if (other.keyName != null)
				return false;
		}
		else if (!keyName.equals(other.keyName))
			return false;
		if (displayName == null) {
			if (other.displayName != null)
				return false;
		}
		else if (!displayName.equals(other.displayName))
			return false;
		if (tag == null) {
			if (other.tag != null)
				return false;
		}
		else if (!tag.equals(other.tag))
			return false;
		if (detail == null) {
			if (other.detail != null)
				return false;
		}
		else if (!detail.equals(other.detail))
			return false;
		if (zones == null) {
			if (other.zones != null)
				return false;
		}
		else if (!zones.equals(other.zones))
			return false;
		if (apps == null) {
			if (other.apps != null)
				return false;
		}
		else if (!apps.equals(other.apps))
			return false;
		// Here the levels are matched with equals, while compareTo checks reference identity and
		// then the index.
		if (level == null) {
			if (other.level != null)
				return false;
		}
		else if (!level.equals(other.level))
			return false;

		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Hashes the same seven fields as equals, with null counting as 0.
		result = prime * result + ((keyName == null) ? 0 : keyName.hashCode());
		result = prime * result + ((displayName == null) ? 0 : displayName.hashCode());
		result = prime * result + ((tag == null) ? 0 : tag.hashCode());
		result = prime * result + ((detail == null) ? 0 : detail.hashCode());
		result = prime * result + ((zones == null) ? 0 : zones.hashCode());
		result = prime * result + ((apps == null) ? 0 : apps.hashCode());
		result = prime * result + ((level == null) ? 0 : level.hashCode());
		return result;
	}
}
