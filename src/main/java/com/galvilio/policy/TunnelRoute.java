/*
 * An IP prefix, with the address and prefix length held by IpPrefix, plus a persistent flag, read
 * from and written to JSON. The address is resolved before the superclass constructor runs.
 * persistent is false when absent. equals and hashCode extend the superclass versions with the
 * flag.
 */
package com.galvilio.policy;

import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.lib.json.core.model.TextProvider;
import com.galvilio.util.IpPrefix;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class TunnelRoute extends IpPrefix implements TextProvider {
    public TunnelRoute(JsonObject json) throws JsonException {
        // parseAddress is static because no instance method can run before super; resolution
        // failure surfaces as JsonException.
        super(parseAddress(json.getString("ip")), json.getInt("prefixLength"));
        if (json.has("persistent")) persistent = json.getBoolean("persistent");
        else persistent = false;
    }

    @Override
    public String toJson() {
        final JsonObject json = new JsonObject();
        try {
            // address and prefixLength are fields inherited from IpPrefix.
            if (address != null) json.put("ip", address.getHostAddress());
            json.put("prefixLength", prefixLength);
            json.put("persistent", persistent);
        } catch (JsonException ignored) {
        }
        return json.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Requires the exact same class and an equal prefix first, so routes that differ only in
        // persistent are unequal.
        if (!super.equals(o)) return false;

        final TunnelRoute that = (TunnelRoute) o;

        return persistent == that.persistent;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (persistent ? 1 : 0);
        return result;
    }

    public final boolean persistent;

    private static InetAddress parseAddress(String ip) throws JsonException {
        try {
            return InetAddress.getByName(ip);
        } catch (UnknownHostException e) {
            // The UnknownHostException cause is not attached to the thrown exception.
            throw new JsonException("Unrecognised IP address");
        }
    }
}
