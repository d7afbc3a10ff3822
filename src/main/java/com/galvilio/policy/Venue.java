/*
 * Venue record with id, etag, coordinate, category, name, address, phone number, optional
 * localized details and a partner key. The short constructor fills etag, address and phoneNumber
 * with empty strings and leaves details null. The JSON constructor sets category to 0 and defaults
 * phoneNumber to "" and details to null when absent. getPartnerInfo and getPartnerConfig look up
 * the partner key in the shared network state on every call. equals and hashCode cover every field
 * except category.
 */
package com.galvilio.policy;

import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.service.ServiceContext;

/**
 * Venue associated with a partner.
 */
public class Venue {
    public final int id;
    public final String etag;
    public final GeoLocation coordinate;
    /**
     * category is not part of equals or hashCode, so venues that differ only in category compare
     * equal.
     */
    public final int category;
    public final String name;
    public final String address;
    public final String phoneNumber;
    public final LocaleStrings details;
    public final String partner;

    /**
     * Uses empty strings rather than null for etag, address and phoneNumber, so such a venue
     * equals one parsed with "" values.
     */
    public Venue(int id, GeoLocation coordinate, int category, String name,
            String partner) {
        this.id = id;
        this.etag = "";
        this.coordinate = coordinate;
        this.category = category;
        this.name = name;
        this.address = "";
        this.phoneNumber = "";
        this.details = null;
        this.partner = partner;
    }

    /**
     * All fields are stored as given; null is allowed for any reference field, and equals and
     * hashCode handle it.
     */
    public Venue(int id,
            String etag,
            GeoLocation coordinate,
            int category,
            String name,
            String address,
            String phoneNumber,
            LocaleStrings details,
            String partner) {
        this.id = id;
        this.etag = etag;
        this.coordinate = coordinate;
        this.category = category;
        this.name = name;
        this.address = address;
        this.details = details;
        this.partner = partner;
        this.phoneNumber = phoneNumber;
    }

    /**
     * Venue only parses JSON; it does not implement TextProvider and has no toJson.
     */
    public Venue(JsonObject json) throws JsonException {
        this.id = json.getInt("id");
        this.etag = json.getString("etag");
        this.coordinate = new GeoLocation(json.getJsonObject("coordinate"));
        // category is not read from the JSON input, so parsed venues always have category 0.
        this.category = 0;
        this.name = json.getString("name");
        this.address = json.getString("address");
        // A missing phoneNumber becomes "" rather than null, so it compares equal to an explicit
        // empty string.
        if (json.has("phoneNumber")) this.phoneNumber = json.getString("phoneNumber");
        else this.phoneNumber = "";
        // Absent details stay null, and equals treats null details as different from an empty
        // LocaleStrings.
        if (json.has("details")) this.details = new LocaleStrings(json.getJsonObject("details"));
        else this.details = null;
        this.partner = json.getString("partner");
    }

    /**
     * Returns Partner offer associated with this Venue.
     */
    public PartnerOffer getPartnerInfo() {
        // The lookup is repeated on each call and not stored, so it reflects the network state at
        // call time; ServiceContext.getInstance() must be ready.
        return ServiceContext.getInstance().getNetworkState().findOffer(
                this.partner);
    }

    /**
     * Returns Partner configuration associated with this Venue.
     */
    public OfferCategory getPartnerConfig() {
        // Uses the same partner key as getPartnerInfo, resolved through a separate lookup.
        return ServiceContext.getInstance().getNetworkState().resolveProvider(partner);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        Venue other = (Venue) obj;
        // Each reference field is compared null-safely, and the first mismatch returns false.
        if (this.address == null) {
            if (other.address != null) {
                return false;
            }
        } else {
            if (!this.address.equals(other.address)) {
                return false;
            }
        }
        if (this.coordinate == null) {
            if (other.coordinate != null) {
                return false;
            }
        } else {
            if (!this.coordinate.equals(other.coordinate)) {
                return false;
            }
        }
        if (this.details == null) {
            if (other.details != null) {
                return false;
            }
        } else {
            // Compares details with LocaleStrings.equals, which compares the underlying string
            // maps.
            if (!this.details.equals(other.details)) {
                return false;
            }
        }
        if (this.etag == null) {
            if (other.etag != null) {
                return false;
            }
        } else {
            if (!this.etag.equals(other.etag)) {
                return false;
            }
        }
        // id is a plain int comparison.
        if (this.id != other.id) {
            return false;
        }
        if (this.name == null) {
            if (other.name != null) {
                return false;
            }
        } else {
            if (!this.name.equals(other.name)) {
                return false;
            }
        }
        if (this.partner == null) {
            if (other.partner != null) {
                return false;
            }
        } else {
            if (!this.partner.equals(other.partner)) {
                return false;
            }
        }
        if (this.phoneNumber == null) {
            if (other.phoneNumber != null) {
                return false;
            }
        } else {
            if (!this.phoneNumber.equals(other.phoneNumber)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result;
        result = 1;
        // Starts from 1 and multiplies by 31 per field in the same order equals checks them; int
        // overflow wraps silently, which hashing tolerates.
        result = result * prime + ((this.address == null) ? 0 : this.address.hashCode());
        result = result * prime + ((this.coordinate == null) ? 0 : this.coordinate.hashCode());
        result = result * prime + ((this.details == null) ? 0 : this.details.hashCode());
        result = result * prime + ((this.etag == null) ? 0 : this.etag.hashCode());
        // id is added directly; for example, a venue with every reference field null and id 5
        // hashes as 31^8 plus 31^3*5, with int overflow wrapping.
        result = result * prime + this.id;
        result = result * prime + ((this.name == null) ? 0 : this.name.hashCode());
        result = result * prime + ((this.partner == null) ? 0 : this.partner.hashCode());
        result = result * prime + ((this.phoneNumber == null) ? 0 : this.phoneNumber.hashCode());
        return result;
    }

}
