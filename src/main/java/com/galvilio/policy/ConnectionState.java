package com.galvilio.policy;

import com.galvilio.util.NamedRank;

/**
 * Data object that describes the state of the connection.
 *
 */
public class ConnectionState extends NamedRank {

	/** Unknown state */
	public static final ConnectionState UNKNOWN = new ConnectionState(0, "unknown");

	/** Usable state */
	public static final ConnectionState USABLE = new ConnectionState(1, "usable");

	/** Enabled state */
	public static final ConnectionState ENABLED = new ConnectionState(2, "enabled");

	/** Disabled state */
	public static final ConnectionState DISABLED = new ConnectionState(3, "disabled");

	/** Connected state */
	public static final ConnectionState CONNECTED = new ConnectionState(4, "connected");

	/** List of stored reference values */
	private static final ConnectionState[] VALUES = { UNKNOWN, USABLE, CONNECTED, ENABLED, DISABLED };

	/** 
	 * Private constructor 
	 *
	 * @param id	State rank
	 * @param name	String representation of the state
	 */
	private ConnectionState(int id, String name) {
		super(id, name);
	}

	/**
	 * Returns the corresponding object for the requested parameter.
	 *
	 * @param name		String name of requested object
	 * @return			Data object
	 */
	public static ConnectionState fromString(String name) {
		// VALUES lists CONNECTED before ENABLED, so scan order is not rank order. That is harmless
		// here because every name is unique.
		for (int i = 0; i < VALUES.length; i++) {
			if (VALUES[i].toString().equals(name)) {
				return VALUES[i];
			}
		}
		// Null or unmatched names return UNKNOWN, the only state with rank 0.
		return UNKNOWN;
	}
}
