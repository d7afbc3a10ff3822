/*
 * Holds one APN profile, made of a profile name, an APN, an optional set of network modes, a list
 * of mobile network ids and a display name, and converts it to and from JSON. The JSON constructor
 * removes duplicate modes and network ids, and it sets displayName to null in every case. toJson
 * writes profile and modes only when they are non-null, and it writes no displayName key. copy
 * builds new collections that hold the same element objects. equals and hashCode cover all five
 * fields, and they treat two nulls as equal.
 */
package com.galvilio.policy;

import com.galvilio.lib.json.core.model.JsonArray;
import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.lib.json.core.model.TextProvider;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ApnProfile implements TextProvider {

    @Override
    public String toJson() {
        // A JsonException from any put is swallowed, so a failed put leaves only the keys already
        // written, and a string is still returned.
        final JsonObject json = new JsonObject();
        try {
            if (profile != null) json.put("profile", profile);
            json.put("apn", apn);
            if (modes != null) {
                final JsonArray modesArray = new JsonArray();
                for (final NetworkType ntype : modes) {
                    // Modes are written by name, which NetworkType.fromString maps back when the
                    // profile is parsed again.
                    modesArray.put(ntype.toString());
                }
                json.put("modes", modesArray);
            }
            final JsonArray networksArray = new JsonArray();
            // networkIds is iterated without a null check, so it must be non-null here; the field
            // constructor does not enforce that.
            for (final MobileNetworkId mnid : networkIds) {
                networksArray.put(mnid);
            }
            json.put("networkIds", networksArray);
        } catch (JsonException ignored) {
        }

        return json.toString();
    }

    public final String profile;

    public final String apn;
    public final Set<NetworkType> modes;
    public final List<MobileNetworkId> networkIds;
    public final String displayName;

    /**
     * Parses APN profile from JSON.
     */
    public ApnProfile(JsonObject json) throws JsonException {
        this.profile = json.getString("profile");
        this.apn = json.getString("apn");
        // A missing modes key gives null, which is distinct from an empty set. toJson keeps
        // that distinction.
        if (!json.has("modes")) this.modes = null;
        else {
            final JsonArray modesArray = json.getJsonArray("modes");

            // A HashSet keeps no order, so toJson writes the modes in the set's iteration order,
            // not the input order.
            this.modes = new HashSet<NetworkType>(modesArray.length());

            for (int i = 0; i < modesArray.length(); i++) {
                // Names that are not recognised all map to the single NetworkType.UNKNOWN, so
                // several of them collapse into one entry.
                final NetworkType ntype = NetworkType.fromString(modesArray.getString(i));

                if (!modes.contains(ntype)) {
                    modes.add(ntype);
                }
            }
        }

        final JsonArray networksArray = json.getJsonArray("networkIds");
        this.networkIds = new ArrayList<MobileNetworkId>(networksArray.length());

        for (int i = 0; i < networksArray.length(); i++) {
            final MobileNetworkId mnid = new MobileNetworkId(networksArray.getJsonObject(i));

            // Duplicates are judged by MobileNetworkId.equals, and the first occurrence keeps its
            // position. For example, {"mcc":1,"mnc":2} and {"mcc":1,"mnc":2,"pcsDigit":true} are
            // equal, because a missing pcsDigit defaults to true, so only one is kept.
            if (!networkIds.contains(mnid)) {
                networkIds.add(mnid);
            }
        }

        this.displayName = null;
    }

    /**
     * Stores the given collections as they are, with no copy and no null checks, so later changes
     * to them show through this object.
     */
    public ApnProfile(String profile,
            String apn,
            Set<NetworkType> modes,
            List<MobileNetworkId> networkIds,
            String displayName) {
        this.profile = profile;
        this.apn = apn;
        this.modes = modes;
        this.networkIds = networkIds;
        this.displayName = displayName;
    }

    /**
     * The collections are new but the NetworkType and MobileNetworkId elements are shared;
     * changing the copy's set or list does not affect this object.
     */
    public ApnProfile copy() {
        final Set<NetworkType> modesCpy;
        if (null != modes) {
            modesCpy = new HashSet<NetworkType>(modes.size());

            for (final NetworkType ntype : modes) {
                modesCpy.add(ntype);
            }
        } else {
            modesCpy = null;
        }

        final List<MobileNetworkId> networksCpy;
        if (null != networkIds) {
            networksCpy = new ArrayList<MobileNetworkId>(networkIds.size());

            for (final MobileNetworkId mnid : networkIds) {
                networksCpy.add(mnid);
            }
        } else {
            networksCpy = null;
        }

        return new ApnProfile(profile, apn, modesCpy, networksCpy, displayName);
    }

    @Override
    public Object clone() {
        // Delegates to copy instead of Object.clone, so the class needs no Cloneable marker.
        return this.copy();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final ApnProfile that = (ApnProfile) o;

        if (apn != null ? !apn.equals(that.apn) : that.apn != null) return false;
        // Set equality ignores the order of modes, while the List comparison of networkIds below
        // is order-sensitive.
        if (modes != null ? !modes.equals(that.modes) : that.modes != null) return false;
        if (displayName != null ? !displayName.equals(that.displayName) : that.displayName != null) return false;
        if (networkIds != null ? !networkIds.equals(that.networkIds) : that.networkIds != null) return false;
        if (profile != null ? !profile.equals(that.profile) : that.profile != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Combines the same five fields that equals compares, so equal profiles hash equally.
        int result = profile != null ? profile.hashCode() : 0;
        result = 31 * result + (apn != null ? apn.hashCode() : 0);
        result = 31 * result + (modes != null ? modes.hashCode() : 0);
        result = 31 * result + (networkIds != null ? networkIds.hashCode() : 0);
        result = 31 * result + (displayName != null ? displayName.hashCode() : 0);
        return result;
    }
}
