/*
 * Holds one snapshot of device location, cell, operator, Wi-Fi speed, battery and per-interface
 * states, built either by parsing a JSON blob or from values gathered on the device. Both
 * constructors turn absent or unusable values into null, -1 or false. Interfaces are keyed by
 * network type in a map that stays writable through setInterface after construction, so interfaces
 * must be added before getInterface or toJson can see them. toJsonObject writes back only the
 * fields holding real values.
 */
package com.galvilio.service.state.model;

import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.lib.json.core.model.TextProvider;
import com.galvilio.policy.CellLocation2;
import com.galvilio.policy.GeoLocation;
import com.galvilio.policy.NetworkType2;
import com.galvilio.policy.ServiceState2;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

/**
 * Represents device state.
 */
public class DeviceState implements TextProvider {
    /** device's location */
    private final GeoLocation coordinate;

    /** coordinate radius */
    private final int radius;

    /** current cell */
    private final CellLocation2 cell;

    /** current mobile operator info */
    private final ServiceState2 mobileService;

    /** wifi link speed in Mbps */
    private final int wifiLinkSpeedMbps;

    /** current battery level */
    private final int batteryLevel;

    /** true if battery is currently charging */
    private final boolean batteryCharging;

    /** A set of current interfaces' statuses */
    private final Map<NetworkType2, InterfaceState> interfaces;

    /**
     * Constructor - parses json snapshot of the device state
     */
    public DeviceState(JsonObject j) throws JsonException {

        // Each optional key falls back to a marker when absent: null for objects, -1 for numbers
        // and false for charging.
        if (j.has("coordinate")) {
            final JsonObject coord = j.getJsonObject("coordinate");
            this.coordinate = new GeoLocation(coord);
        } else {
            this.coordinate = null;
        }

        if (j.has("radius")) {
            this.radius = j.getInt("radius");
        } else {
            this.radius = -1;
        }

        if (j.has("cell")) {
            final JsonObject c = j.getJsonObject("cell");
            this.cell = new CellLocation2(c);
        } else {
            this.cell = null;
        }

        if (j.has("mobileService")) {
            this.mobileService = ServiceState2.fromString(j.getString("mobileService"));
        } else {
            this.mobileService = null;
        }

        if (j.has("wifiLinkSpeedMbps")) {
            this.wifiLinkSpeedMbps = j.getInt("wifiLinkSpeedMbps");
        } else {
            this.wifiLinkSpeedMbps = -1;
        }

        if (j.has("batteryLevel")) {
            this.batteryLevel = j.getInt("batteryLevel");
        } else {
            this.batteryLevel = -1;
        }

        if (j.has("batteryCharging")) {
            this.batteryCharging = j.getBoolean("batteryCharging");
        } else {
            this.batteryCharging = false;
        }

        // Unlike the other keys, interfaces is read without a has check, so the blob is expected
        // to contain it.
        JsonObject i = j.getJsonObject("interfaces");
        this.interfaces = new HashMap<NetworkType2, InterfaceState>(i.length());
        for (Enumeration<String> keys = i.keys(); keys.hasMoreElements();) {
            final String iName = keys.nextElement();
            // Two keys that map to the same network type share one map entry, and the later one
            // replaces the earlier.
            final NetworkType2 type = NetworkType2.fromString(iName);
            final InterfaceState iState = new InterfaceState(i.getJsonObject(iName));
            this.interfaces.put(type, iState);
        }
    }

    /**
     * Constructor - needed to convert an object into a json blob to pass to the
     * observers
     */
    public DeviceState(GeoLocation coordinate, int coordinateRadius, CellLocation2 cell, ServiceState2 operatorInfo,
            int wifiLinkSpeedMbps, int batteryLevel, boolean batteryCharging) {

        // A coordinate is kept only with a positive radius; for example radius 0 drops the
        // coordinate and stores -1, so neither is written by toJsonObject.
        if (coordinate != null && coordinateRadius > 0) {
            this.coordinate = coordinate;
            this.radius = coordinateRadius;
        } else {
            this.coordinate = null;
            this.radius = -1;
        }

        // A cell that reports itself invalid is stored as null and left out of the JSON.
        if (cell != null && cell.isValid()) {
            this.cell = cell;
        } else {
            this.cell = null;
        }

        this.mobileService = operatorInfo;

        this.wifiLinkSpeedMbps = wifiLinkSpeedMbps;

        this.batteryLevel = batteryLevel;
        this.batteryCharging = batteryCharging;

        // The map starts empty, so getInterface returns null for every type until setInterface
        // adds it.
        this.interfaces = new HashMap<NetworkType2, InterfaceState>();
    }

    /** Returns current nw interface's statuses */
    public InterfaceState getInterface(NetworkType2 type) {
        return this.interfaces.get(type);
    }

    /** Returns the state as a string */
    @Override
    public String toJson() {
        return this.toJsonObject().toString();
    }

    /**
     * Replaces any state already stored for the type.
     */
    public void setInterface(NetworkType2 type, InterfaceState state) {
        this.interfaces.put(type, state);
    }

    /** Returns the state as json object */
    protected JsonObject toJsonObject() {
        JsonObject j = new JsonObject();
        try {
            if (this.coordinate != null) {
                j.put("coordinate", this.coordinate);
            }
            // A parsed radius of 0 is kept in the field but not written back.
            if (this.radius > 0) {
                j.put("radius", this.radius);
            }
            if (this.cell != null) {
                j.put("cell", this.cell);
            }
            if (this.mobileService != null) {
                j.put("mobileService", this.mobileService);
            }
            // Link speed is written only when positive and a WIFI interface is present; 54 Mbps
            // with no WIFI entry is left out.
            if (this.wifiLinkSpeedMbps > 0 && this.interfaces.containsKey(NetworkType2.WIFI)) {
                j.put("wifiLinkSpeedMbps", this.wifiLinkSpeedMbps);
            }
            // A level of 0 is written, while the -1 marker is not.
            if (this.batteryLevel >= 0) {
                j.put("batteryLevel", this.batteryLevel);
            }
            // Charging is always written, even when false.
            j.put("batteryCharging", this.batteryCharging);
            JsonObject i = new JsonObject();
            for (Map.Entry<NetworkType2, InterfaceState> iface : this.interfaces.entrySet()) {
                i.put(iface.getKey().toString(), iface.getValue());
            }
            j.put("interfaces", i);
        } catch (JsonException e) {
        }
        // A JsonException stops filling, and the fields put so far are returned.
        return j;
    }

}
