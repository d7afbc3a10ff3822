/*
 * VPN settings parsed from JSON: a localized display name, an optional MTU, optional cipher lists,
 * tunnel routes, MAS interfaces and DNS servers. Absent optional values become -1 for mtu and null
 * for the cipher lists, and toJson skips them, so their absence survives a round trip. Routes and
 * interfaces are built by TunnelRoute and MasInterface in input order. DNS entries are resolved
 * with InetAddress.getByName, and a failure is wrapped in a JsonException.
 */
package com.galvilio.policy;

import com.galvilio.lib.json.core.model.JsonArray;
import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.lib.json.core.model.TextProvider;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class VpnConfig implements TextProvider {
    public final LocaleStrings displayName;
    public final int mtu;
    public final String cipherList;
    public final String cipherListTls;
    public final List<TunnelRoute> tunnelRoutes;
    public final List<MasInterface> masInterfaces;
    public final List<InetAddress> dnsServers;

    /**
     * Parses VPN configuration from JSON.
     */
    public VpnConfig(JsonObject json) throws JsonException {
        displayName = new LocaleStrings(json.getJsonObject("displayName"));
        // -1 marks a missing MTU. Any value at or below -1, for example "mtu": -5, is stored but
        // then left out by toJson.
        if (json.has("mtu")) this.mtu = json.getInt("mtu");
        else this.mtu = -1;
        if (json.has("cipherList")) this.cipherList = json.getString("cipherList");
        else this.cipherList = null;
        if (json.has("cipherListTls")) this.cipherListTls = json.getString("cipherListTls");
        else this.cipherListTls = null;
        final JsonArray routes = json.getJsonArray("tunnelRoutes");
        // A single bad route throws JsonException and aborts the whole parse, so no partial config
        // is produced.
        this.tunnelRoutes = new ArrayList<TunnelRoute>(routes.length());
        for (int i = 0; i < routes.length(); i++) {
            tunnelRoutes.add(new TunnelRoute(routes.getJsonObject(i)));
        }
        final JsonArray mas = json.getJsonArray("masInterfaces");
        this.masInterfaces = new ArrayList<MasInterface>(mas.length());
        for (int i = 0; i < mas.length(); i++) {
            // Each interface may expand "both" endpoints, so its connectMethods can be longer than
            // its JSON array.
            masInterfaces.add(new MasInterface(mas.getJsonObject(i)));
        }

        try {
            // Only a missing key takes the default; an empty "dnsServers" array yields an empty
            // list.
            if (!json.has("dnsServers")) {
                // default DNS server when none is configured
                this.dnsServers = new ArrayList<InetAddress>(1);
                // A literal address string is parsed by getByName without a name lookup.
                this.dnsServers.add(InetAddress.getByName("100.127.255.255"));
            } else {
                final JsonArray dns = json.getJsonArray("dnsServers");
                this.dnsServers = new ArrayList<InetAddress>(dns.length());
                for (int i = 0; i < dns.length(); i++) {
                    dnsServers.add(InetAddress.getByName(dns.getString(i)));
                }
            }
        } catch (UnknownHostException e) {
            // Unlike Endpoint and TunnelRoute, the original UnknownHostException is kept as the
            // cause.
            throw new JsonException(e);
        }
    }

    @Override
    public String toJson() {
        final JsonObject json = new JsonObject();
        try {
            json.put("displayName", displayName);
            // mtu is written only when above -1, which matches the sentinel set while parsing.
            if (mtu > -1) json.put("mtu", mtu);
            if (cipherList != null) json.put("cipherList", cipherList);
            if (cipherListTls != null) json.put("cipherListTls", cipherListTls);
            final JsonArray routes = new JsonArray();
            for (final TunnelRoute route : tunnelRoutes) {
                routes.put(route);
            }
            json.put("tunnelRoutes", routes);
            final JsonArray interfaces = new JsonArray();
            for (final MasInterface masInterface : masInterfaces) {
                interfaces.put(masInterface);
            }
            json.put("masInterfaces", interfaces);

            if (dnsServers != null) {
                final JsonArray dns = new JsonArray();
                for (final InetAddress address : dnsServers) {
                    // Addresses are written as literal strings, so a default DNS server added
                    // during parsing is written out explicitly and parses back to the same list.
                    dns.put(address.getHostAddress());
                }
                json.put("dnsServers", dns);
            }
        } catch (JsonException ignored) {
        }

        return json.toString();
    }
}
