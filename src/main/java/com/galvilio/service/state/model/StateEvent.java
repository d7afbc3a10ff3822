package com.galvilio.service.state.model;

import com.galvilio.c.a.a.a.a_2;
import com.galvilio.c.a.a.a.b_2;
import com.galvilio.c.a.a.a.c_2;
import com.galvilio.c.a.a.a.f;
import com.galvilio.util.TimeUtils;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * Represents a state event.
 */
public class StateEvent implements f {
    /** Type of event */
    public final EventType type;

    /** Event timestamp */
    public final int timestamp;

    /** Event contents */
    public final f data;

    /** Device state at the time of the event */
    public final DeviceState deviceState;

    /** A set of json paths that have changed */
    public final Set<String> pathsChanged;

    public StateEvent(EventType type, EventData data, DeviceState state) {
        // No changed paths; a() then leaves pathsChanged out.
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
        // Timestamp is taken in whole seconds, the unit a() multiplies back out.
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
    public StateEvent(c_2 j) throws b_2 {
        // An unknown type name gives a null type through EventType.fromName.
        this.type = parseType(j.g("type"));
        this.timestamp = TimeUtils.parseTimestamp(j.g("timestamp"));
        if (j.h("data")) {
            // Data is read back as plain EventData holding the json, not as the subclass that
            // produced it, such as ActionNotification.
            this.data = new EventData(j.e("data"));
        } else {
            this.data = null;
        }

        if (j.h("deviceState")) {
            // Goes through the protected hook so a subclass can parse its own DeviceState form.
            this.deviceState = parseDeviceState(j.e("deviceState"));
        } else {
            this.deviceState = null;
        }

        if (j.h("pathsChanged")) {
            a_2 e = j.d("pathsChanged");
            this.pathsChanged = new HashSet<String>(e.a());
            for (int i = 0; i < e.a(); i++) {
                this.pathsChanged.add(e.c(i));
            }
        } else {
            this.pathsChanged = null;
        }

    }

    /** Parses device state json object */
    protected DeviceState parseDeviceState(c_2 j) throws b_2 {
        return new DeviceState(j);
    }

    /** Returns event type based on its json string representation */
    protected EventType parseType(String typeAsName) {
        return EventType.fromName(typeAsName);
    }

    /** Returns the event as json string. */
    @Override
    public String a() {
        c_2 j = new c_2();
        try {
            j.a("type", this.type);
            if (this.data != null) {
                j.a("data", this.data);
            }
            if (this.deviceState != null) {
                j.a("deviceState", this.deviceState);
            }
            // Seconds are widened to long before scaling to milliseconds; 1,700,000,000 times 1000
            // is beyond int range.
            j.a("timestamp", TimeUtils.formatIsoTimestamp(new Date(1000L * this.timestamp)));
            // A null or empty set is left out entirely.
            if (this.pathsChanged != null && this.pathsChanged.size() > 0) {
                a_2 a = new a_2();
                for (String p : this.pathsChanged) {
                    a.a((Object) p);
                }
                if (a.a() > 0) {
                    j.a("pathsChanged", a);
                }
            }
        } catch (b_2 e) {
        }
        return j.toString();
    }

}
