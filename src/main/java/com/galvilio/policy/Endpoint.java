/*
 * Describes a network endpoint as an address, a port, a protocol name and a preferUnencrypted
 * flag, read from or written to JSON. The JSON constructor resolves "ip" with
 * InetAddress.getByName. toJson writes the address back as its literal host address, and leaves
 * out "ip" when the address is null.
 */
package com.galvilio.policy;

import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.lib.json.core.model.TextProvider;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Endpoint (i.e. IP address and port).
 */
public class Endpoint implements TextProvider {
    /**
     * Parses endpoint description from JSON.
     */
    public Endpoint(JsonObject json) throws JsonException {
        try {
            // getByName accepts literal addresses and also host names, and a host name can trigger
            // a name lookup here.
            address = InetAddress.getByName(json.getString("ip"));
        } catch (UnknownHostException e) {
            // Resolution failure is reported as JsonException so callers handle one exception
            // type; the UnknownHostException cause is not attached.
            throw new JsonException("Unrecognised IP address");
        }
        port = json.getInt("port");
        protocol = json.getString("protocol");
        preferUnencrypted = json.getBoolean("preferUnencrypted");
    }

    public Endpoint(InetAddress address, int port, String protocol, boolean preferUnencrypted) {
        this.address = address;
        this.port = port;
        this.protocol = protocol;
        this.preferUnencrypted = preferUnencrypted;
    }

    /**
     * Exposed both as a public field and through isPreferUnencrypted.
     */
    public final boolean preferUnencrypted;

    @Override
    public String toJson() {
        final JsonObject json = new JsonObject();
        try {
            json.put("port", port);
            json.put("protocol", protocol);
            json.put("preferUnencrypted", preferUnencrypted);
            // Only the field constructor can produce a null address; the JSON constructor either
            // resolves an address or throws.
            if (address != null) json.put("ip", address.getHostAddress());
        } catch (JsonException ignored) {
        }
        return json.toString();
    }

    /**
     * Gets IP address of endpoint.
     */
    public InetAddress getAddress() {
        return address;
    }

    /**
     * Gets port number of endpoint.
     */
    public int getPort() {
        return port;
    }

    /**
     * Gets name of protocol of endpoint.
     */
    public String getProtocol() {
        return protocol;
    }

    public boolean isPreferUnencrypted() {
        return preferUnencrypted;
    }

    private final String protocol;
    private final InetAddress address;
    private final int port;
}
