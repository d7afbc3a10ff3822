package com.galvilio.service.state.model;

import com.galvilio.util.Label;

/**
 * Represents a valid state event type
 */
public class EventType extends Label {

    /** triggered when a notification arrives */
    public static final EventType notification = new EventType("notification");

    /** triggered when metadata is changed for a UI screen */
    public static final EventType uiScreen = new EventType("uiScreen");

    /**
     * Triggered when state change occurs for an interface (enabled, disabled,
     * connected, etc)
     */
    public static final EventType interfaceStateChange = new EventType("interfaceStateChange");

    /** Triggered when quality related change occurs for an interface */
    public static final EventType qualityChange = new EventType("qualityChange");

    /** Triggered when cell access changes */
    public static final EventType cellIdChange = new EventType("cellIdChange");

    /** Triggered when location change occurs */
    public static final EventType locationChange = new EventType("locationChange");

    /**
     * Triggered when battery level is changed.
     */
    public static final EventType batteryLevelChange = new EventType("batteryLevelChange");

    /**
     * Triggered when the charge status changes: User plugs or unplugs the
     * device
     */
    public static final EventType batteryChargeChange = new EventType("batteryChargeChange");

    /** array of all possible state values */
    public static final EventType[] all = new EventType[] { notification, uiScreen, interfaceStateChange, qualityChange,
            cellIdChange, locationChange, batteryLevelChange, batteryChargeChange };

    /**
     * Protected, so subclasses can define types, but fromName finds only the constants listed in
     * all.
     */
    protected EventType(String name) {
        super(name);
    }

    /**
     * Returns a state value matching the given name
     * @param name name of the state to retrieve
     * @return state matching the given name
     */
    public static EventType fromName(String name) {
        // Exact, case-sensitive match; an unknown or null name returns null, which StateEvent
        // stores as its type.
        for (int i = 0; i < all.length; i++) {
            if (all[i].toString().equals(name)) {
                return all[i];
            }
        }
        return null;
    }
}
