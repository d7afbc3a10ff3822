package com.galvilio.service.state.model;

import com.galvilio.util.Label;

/**
 * Represents a valid value for a link status
 */
public class InterfaceStatus extends Label {

    /**
     * The interface has been enabled. Value "enabled".
     */
    public static final InterfaceStatus enabled = new InterfaceStatus("enabled");

    /**
     * The interface has been turned off. Value "disabled".
     */
    public static final InterfaceStatus disabled = new InterfaceStatus("disabled");

    /**
     * The interface is connected. Value "connected".
     */
    public static final InterfaceStatus connected = new InterfaceStatus("connected");

    /**
     * The interface is usable. Value "usable".
     */
    public static final InterfaceStatus usable = new InterfaceStatus("usable");

    /** array of all possible state values */
    public static InterfaceStatus[] all = new InterfaceStatus[] { enabled, disabled, connected, usable };

    /**
     * Private, so the four constants are the only instances and == comparisons such as those in
     * isValid hold.
     */
    private InterfaceStatus(String name) {
        super(name);
    }

    /**
     * Returns a state value matching the given name
     * @param name name of the state to retrieve
     * @return state matching the given name
     */
    public static InterfaceStatus fromName(String name) {
        // Exact, case-sensitive match on toString; a null or unknown name falls through and
        // returns null.
        for (int i = 0; i < all.length; i++) {
            if (all[i].toString().equals(name)) {
                return all[i];
            }
        }
        return null;
    }
}
