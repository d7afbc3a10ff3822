package com.galvilio.service.state.model;

import com.galvilio.lib.json.core.model.JsonArray;
import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.lib.json.core.model.TextProvider;
import com.galvilio.util.TimeUtils;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * Represents a state event.
 */
public class StateEvent implements TextProvider {
    /** Type of event */
    public final EventType type;

    /** Event timestamp */
    public final int timestamp;

    /** Event contents */
    public final TextProvider data;

    /** Device state at the time of the event */
    public final DeviceState deviceState;

    /** A set of json paths that have changed */
    public final Set<String> pathsChanged;

    public StateEvent(EventType type, EventData data, DeviceState state) {
        // No changed paths; toJson then leaves pathsChanged out.
        this(type, data, state, null);
    }

    /**
     * Constructor
     *
     * @param type
     *            type of the event
     * @param data
     *            (optional) additional event data
     * @param state
     *            device state at the time of the event
     * @param changeSet
     *            alternative signature which accepts a set of changed paths.
     *            Timestamp is set to current time
     */
    public StateEvent(EventType type, EventData data, DeviceState state, Set<String> changeSet) {
        // Timestamp is taken in whole seconds, the unit toJson multiplies back out.
        this(type, data, state, TimeUtils.currentSeconds(), changeSet);
    }

    /**
     * Constructor
     *
     * @param type
     *            type of the event
     * @param data
     *            (optional) additional event data
     * @param state
     *            device state at the time of the event
     * @param timestamp
     *            time of the event
     * @param changeSet
     *            alternative signature which accepts a set of changed paths
     */
    public StateEvent(EventType eventType, EventData eventData, DeviceState deviceState, int timestamp,
            Set<String> changeSet) {
        this.type = eventType;
        this.data = eventData;
        this.deviceState = deviceState;
        this.timestamp = timestamp;
        // The given set is stored by reference, so later changes by the caller show in this event.
        this.pathsChanged = changeSet;
    }

    /**
     * Constructs the event from a json representation.
     *
     * @param j
     *            reads json blob
     */
    public StateEvent(JsonObject j) throws JsonException {
        // An unknown type name gives a null type through EventType.fromName.
        this.type = parseType(j.getString("type"));
        this.timestamp = TimeUtils.parseTimestamp(j.getString("timestamp"));
        if (j.has("data")) {
            // Data is read back as plain EventData holding the json, not as the subclass that
            // produced it, such as ActionNotification.
            this.data = new EventData(j.getJsonObject("data"));
        } else {
            this.data = null;
        }

        if (j.has("deviceState")) {
            // Goes through the protected hook so a subclass can parse its own DeviceState form.
            this.deviceState = parseDeviceState(j.getJsonObject("deviceState"));
        } else {
            this.deviceState = null;
        }

        if (j.has("pathsChanged")) {
            JsonArray e = j.getJsonArray("pathsChanged");
            this.pathsChanged = new HashSet<String>(e.length());
            for (int i = 0; i < e.length(); i++) {
                this.pathsChanged.add(e.getString(i));
            }
        } else {
            this.pathsChanged = null;
        }

    }

    /** Parses device state json object */
    protected DeviceState parseDeviceState(JsonObject j) throws JsonException {
        return new DeviceState(j);
    }

    /** Returns event type based on its json string representation */
    protected EventType parseType(String typeAsName) {
        return EventType.fromName(typeAsName);
    }

    /** Returns the event as json string. */
    @Override
    public String toJson() {
        JsonObject j = new JsonObject();
        try {
            j.put("type", this.type);
            if (this.data != null) {
                j.put("data", this.data);
            }
            if (this.deviceState != null) {
                j.put("deviceState", this.deviceState);
            }
            // Seconds are widened to long before scaling to milliseconds; 1,700,000,000 times 1000
            // is beyond int range.
            j.put("timestamp", TimeUtils.formatIsoTimestamp(new Date(1000L * this.timestamp)));
            // A null or empty set is left out entirely.
            if (this.pathsChanged != null && this.pathsChanged.size() > 0) {
                JsonArray a = new JsonArray();
                for (String p : this.pathsChanged) {
                    a.put((Object) p);
                }
                if (a.length() > 0) {
                    j.put("pathsChanged", a);
                }
            }
        } catch (JsonException e) {
        }
        return j.toString();
    }

}
