package com.galvilio.policy;

import com.galvilio.util.NamedRank;

/**
 * Data object that describes the type of network cost.
 *
 */
public class CostType extends NamedRank {
	/** Fixed cost */
	public static final CostType FIXED = new CostType(1, "fixed");

	/** Variable cost based on usage */
	public static final CostType VARIABLE = new CostType(2, "variable");

	/** Unrestricted cost */
	public static final CostType UNRESTRICTED = new CostType(3, "unrestricted");

	/** Unknown cost */
	public static final CostType UNKNOWN = new CostType(4, "unknown");

	/** List of stored reference values */
	private static final CostType[] VALUES = { FIXED, VARIABLE, UNRESTRICTED, UNKNOWN };

	/**
	 * Private constructor 
	 * @param id	Cost ranking
	 * @param name	String representation of Cost
	 */
	private CostType(int id, String name) {
		super(id, name);
	}

	/**
	 * Returns the cost type object of corresponding to the parameter.
	 *
	 * When invalid parameter is specified, return UNKNOWN
	 *
	 * @param name	String representation of cost
	 * @return		CostType object
	 */
	public static CostType fromString(String name) {
		// Exact, case-sensitive match on the toString() of each constant in VALUES. A constant
		// left out of that array can never be found by name.
		for (int i = 0; i < VALUES.length; i++) {
			if (VALUES[i].toString().equals(name)) {
				return VALUES[i];
			}
		}
		// Null, empty or unmatched names all fall back to UNKNOWN, so bad input looks the same as
		// an explicit "unknown".
		return UNKNOWN;
	}
}
