package com.galvilio.policy;

import com.galvilio.util.NamedRank;

/**
 * Data object describing Network type.
 *
 */
public class NetworkType2 extends NamedRank {

	/** 4G network */
	public static final NetworkType2 FOUR_G = new NetworkType2(1, "4g");

	/** LTE network */
	public static final NetworkType2 LTE = new NetworkType2(2, "lte");

	/** WiFi network */
	public static final NetworkType2 WIFI = new NetworkType2(3, "wifi");

	/** Network tunnel */
	public static final NetworkType2 TUNNEL = new NetworkType2(4, "tunnel");

	/** Unknown network type */
	public static final NetworkType2 UNKNOWN = new NetworkType2(5, "unknown");

	/** List of stored reference values */
	private static final NetworkType2[] VALUES = { FOUR_G, LTE, WIFI, TUNNEL, UNKNOWN };

	/**
	 * Private constructor 
	 *
	 * @param id		Network type ranking
	 * @param name		String representation of network type
	 */
	private NetworkType2(int id, String name) {
		super(id, name);
	}

	/**
	 * Looks up by rank. Ids outside 1 to 5 return UNKNOWN, and so does 5 itself, so an invalid id
	 * looks the same as an explicit unknown.
	 */
	public static NetworkType2 fromId(int id) {
		for (int i = 0; i < VALUES.length; i++) {
			if (id == VALUES[i].getIndex()) {
				return VALUES[i];
			}
		}
		return UNKNOWN;
	}

	/**
	 * Returns the network type object corresponding to requested parameter.
	 *
	 * When invalid parameter is specified, return UNKNOWN
	 *
	 * @param name	String representation of network type
	 * @return		NetworkType2 object
	 */
	public static NetworkType2 fromString(String name) {
		// Exact, case-sensitive match on toString(). Null or unmatched names give UNKNOWN.
		for (int i = 0; i < VALUES.length; i++) {
			if (VALUES[i].toString().equals(name)) {
				return VALUES[i];
			}
		}
		return UNKNOWN;
	}

	/**
	 * Callers receive the backing array itself and must treat it as read-only.
	 */
	public static NetworkType2[] values() {
		return VALUES;
	}
}
