/*
 * Parses one interface entry: a NetworkSelector from "network", a connect timeout, a restart delay
 * and a list of Endpoints from "connectMethods". An endpoint whose protocol is "both", in any
 * letter case, becomes two endpoints with the same address, port and flag. toJson writes the
 * expanded list, so a round trip keeps two entries instead of a single "both" entry.
 */
package com.galvilio.policy;

import com.galvilio.routing.policy.NetworkSelector;
import com.galvilio.lib.json.core.model.JsonArray;
import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.lib.json.core.model.TextProvider;

import java.util.ArrayList;
import java.util.List;

public class MasInterface implements TextProvider {
    public MasInterface(JsonObject json) throws JsonException {
        this.network = new NetworkSelector(json.getJsonObject("network"));
        connectTimeout = json.getInt("connectTimeout");
        restartDelay = json.getInt("restartDelay");
        final JsonArray methods = json.getJsonArray("connectMethods");
        // The array length is only a capacity hint; the list grows past it when "both" entries
        // expand.
        this.connectMethods = new ArrayList<Endpoint>(methods.length());
        for (int i = 0; i < methods.length(); i++) {
            final Endpoint endpoint = new Endpoint(methods.getJsonObject(i));
            // "both" is expanded into one UDP and one TCP endpoint
            if ("both".equalsIgnoreCase(endpoint.getProtocol())) {
                // UDP is added before TCP, so the UDP variant always comes first in
                // connectMethods.
                connectMethods.add(new Endpoint(endpoint.getAddress(), endpoint.getPort(), "udp", endpoint.isPreferUnencrypted()));
                connectMethods.add(new Endpoint(endpoint.getAddress(), endpoint.getPort(), "tcp", endpoint.isPreferUnencrypted()));
            } else connectMethods.add(endpoint);
        }
    }

    @Override
    public String toJson() {
        final JsonObject json = new JsonObject();
        try {
            json.put("network", network);
            json.put("connectTimeout", connectTimeout);
            json.put("restartDelay", restartDelay);
            final JsonArray methods = new JsonArray();
            // Endpoints are written in list order, which keeps the expansion order from parsing.
            for (final Endpoint endpoint : connectMethods) {
                methods.put(endpoint);
            }
            json.put("connectMethods", methods);
        } catch (JsonException ignored) {
        }
        return json.toString();
    }

    public final int connectTimeout;
    public final int restartDelay;
    public final List<Endpoint> connectMethods;
    public final NetworkSelector network;
}
