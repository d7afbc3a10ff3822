package com.galvilio.policy;

/**
 * Network information.
 *
 */
public class NetworkInfo2 {

	/** Network name */
	public final String name;

	/** Network type */
	public final NetworkType2 type;

	/** Display name */
	public final String displayName;

	/** Network description */
	public final String description;

	/**
	 * Constructor
	 *
	 * @param name			Network name
	 * @param type			Network type
	 * @param displayName	Display name
	 * @param description	Network description
	 */
	public NetworkInfo2(String name, NetworkType2 type, String displayName, String description) {
		this.name = name;
		this.type = type;
		// Null display name and description are stored as "", so after construction these two
		// fields are never null.
		if (displayName == null) {
			this.displayName = "";
		}
		else {
			this.displayName = displayName;
		}
		if (description == null) {
			this.description = "";
		}
		else {
			this.description = description;
		}
	}

	/**
	 * Constructor.
	 *
	 * Initialize network type with id instead
	 *
	 * @param name			Network name
	 * @param typeId		Network type id
	 * @param displayName	Display name
	 * @param description	Network description
	 */
	public NetworkInfo2(String name, int typeId, String displayName, String description) {
		// An id that matches no rank yields UNKNOWN, which makes isValid return false.
		this(name, NetworkType2.fromId(typeId), displayName, description);
	}

	/**
	 * Checks validity of the data stored in this object.
	 *
	 * @return				True if valid, false otherwise
	 */
	public boolean isValid() {
		// The name must be non-null and non-empty, and the type must be a known value. UNKNOWN and
		// null both fail.
		return (this.name != null) && (this.name.length() != 0) && (this.type != NetworkType2.UNKNOWN) && (this.type != null);
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null) return false;
		if (getClass() != obj.getClass()) return false;
		NetworkInfo2 other = (NetworkInfo2) obj;
		if (displayName == null) {
			if (other.displayName != null)
				return false;
		}
		else if (!displayName.equals(other.displayName))
			return false;
		if (description == null) {
			if (other.description != null)
				return false;
		}
		else if (!description.equals(other.description))
			return false;
		if (name == null) {
			if (other.name != null)
				return false;
		}
		else if (!name.equals(other.name))
			return false;
		// Reference comparison is enough here because the private constructor of NetworkType2
		// limits instances to its shared constants.
		if (type != other.type)
			return false;

		return true;
	}

	/**
	 * Hashes the same four fields that equals compares, so equal objects hash equally.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((displayName == null) ? 0 : displayName.hashCode());
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + ((type == null) ? 0 : type.hashCode());
		result = prime * result + ((description == null) ? 0 : description.hashCode());
		return result;
	}
}
