package com.galvilio.service.state.model;

import com.galvilio.c.a.a.a.b_2;
import com.galvilio.c.a.a.a.c_2;
import com.galvilio.c.a.a.a.f;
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
public class DeviceState implements f {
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
    public DeviceState(c_2 j) throws b_2 {

        // Each optional key left out gets a sentinel: null for objects, -1 for numbers, false for
        // charging.
        if (j.h("coordinate")) {
            final c_2 coord = j.e("coordinate");
            this.coordinate = new GeoLocation(coord);
        } else {
            this.coordinate = null;
        }

        if (j.h("radius")) {
            this.radius = j.c("radius");
        } else {
            this.radius = -1;
        }

        if (j.h("cell")) {
            final c_2 c = j.e("cell");
            this.cell = new CellLocation2(c);
        } else {
            this.cell = null;
        }

        if (j.h("mobileService")) {
            this.mobileService = ServiceState2.fromString(j.g("mobileService"));
        } else {
            this.mobileService = null;
        }

        if (j.h("wifiLinkSpeedMbps")) {
            this.wifiLinkSpeedMbps = j.c("wifiLinkSpeedMbps");
        } else {
            this.wifiLinkSpeedMbps = -1;
        }

        if (j.h("batteryLevel")) {
            this.batteryLevel = j.c("batteryLevel");
        } else {
            this.batteryLevel = -1;
        }

        if (j.h("batteryCharging")) {
            this.batteryCharging = j.b("batteryCharging");
        } else {
            this.batteryCharging = false;
        }

        // Unlike the fields above, "interfaces" is read with no presence check.
        c_2 i = j.e("interfaces");
        this.interfaces = new HashMap<NetworkType2, InterfaceState>(i.b());
        for (Enumeration<String> keys = i.a(); keys.hasMoreElements();) {
            final String iName = keys.nextElement();
            final NetworkType2 type = NetworkType2.fromString(iName);
            final InterfaceState iState = new InterfaceState(i.e(iName));
            // If two names map to the same type, the later entry replaces the earlier one.
            this.interfaces.put(type, iState);
        }
    }

    /**
     * Constructor - needed to convert an object into a json blob to pass to the
     * observers
     */
    public DeviceState(GeoLocation coordinate, int coordinateRadius, CellLocation2 cell, ServiceState2 operatorInfo,
            int wifiLinkSpeedMbps, int batteryLevel, boolean batteryCharging) {

        // Coordinate and radius are kept together or not at all; a radius of 0 drops the
        // coordinate too.
        if (coordinate != null && coordinateRadius > 0) {
            this.coordinate = coordinate;
            this.radius = coordinateRadius;
        } else {
            this.coordinate = null;
            this.radius = -1;
        }

        // A cell that fails isValid is stored as null and left out of the json.
        if (cell != null && cell.isValid()) {
            this.cell = cell;
        } else {
            this.cell = null;
        }

        this.mobileService = operatorInfo;

        // Stored as given; toJson writes it only when positive and a WIFI interface has been set.
        this.wifiLinkSpeedMbps = wifiLinkSpeedMbps;

        this.batteryLevel = batteryLevel;
        this.batteryCharging = batteryCharging;

        // Starts empty; interfaces are added through setInterface before serialization.
        this.interfaces = new HashMap<NetworkType2, InterfaceState>();
    }

    /** Returns current nw interface's statuses */
    public InterfaceState getInterface(NetworkType2 type) {
        // Returns null for a type not present, which NotifyTask uses to skip channels not in use.
        return this.interfaces.get(type);
    }

    /** Returns the state as a string */
    @Override
    public String a() {
        return this.toJson().toString();
    }

    public void setInterface(NetworkType2 type, InterfaceState state) {
        this.interfaces.put(type, state);
    }

    /** Returns the state as json object */
    protected c_2 toJson() {
        c_2 j = new c_2();
        try {
            if (this.coordinate != null) {
                j.a("coordinate", this.coordinate);
            }
            if (this.radius > 0) {
                j.a("radius", this.radius);
            }
            if (this.cell != null) {
                j.a("cell", this.cell);
            }
            if (this.mobileService != null) {
                j.a("mobileService", this.mobileService);
            }
            // setInterface for WIFI must come before this call, or the link speed is left out.
            if (this.wifiLinkSpeedMbps > 0 && this.interfaces.containsKey(NetworkType2.WIFI)) {
                j.a("wifiLinkSpeedMbps", this.wifiLinkSpeedMbps);
            }
            // A level of 0 is written; only the -1 sentinel is omitted.
            if (this.batteryLevel >= 0) {
                j.a("batteryLevel", this.batteryLevel);
            }
            // Always written, so an unknown charge state shows as false.
            j.a("batteryCharging", this.batteryCharging);
            c_2 i = new c_2();
            for (Map.Entry<NetworkType2, InterfaceState> iface : this.interfaces.entrySet()) {
                // Keys use the type's toString, the same text NotifyTask puts in its paths.
                i.a(iface.getKey().toString(), iface.getValue());
            }
            j.a("interfaces", i);
        } catch (b_2 e) {
        }
        return j;
    }

}
