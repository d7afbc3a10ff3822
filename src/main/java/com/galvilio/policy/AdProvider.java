/*
 * Fixed set of ad provider constants, each pairing a numeric rank with a name, plus a lookup from
 * that name back to its constant.
 */
package com.galvilio.policy;

import com.galvilio.util.NamedRank;

/**
 * Enumeration for Ad Providers.
 */
public class AdProvider extends NamedRank{
	
	public static final AdProvider UNKNOWN = new AdProvider(0, "unknown");
	public static final AdProvider VSERV = new AdProvider(1, "vserv");
	
	private static final AdProvider[] VALUES = {UNKNOWN, VSERV};
	
	private AdProvider(int value, String name) {
		super(value, name);
	}
	
	public static AdProvider fromString(String providerString) {
        for(int i = 0; i < VALUES.length; i++) {
            if(VALUES[i].toString().equals(providerString)) {
                return VALUES[i];
            }
        }
        // Any string matching no constant, including null, maps to UNKNOWN (rank 0), so callers
        // never get null back.
        return UNKNOWN;
    }

}
