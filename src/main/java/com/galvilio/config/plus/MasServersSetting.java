/*
 * Configuration node acePlus.masServers holding VpnConfig entries, each built from one object in
 * the JSON array items. Processing pops the top fallback node and, if ServiceContext's
 * getTunnelInfo returns non-null, hands its list to setMasServers without a Tagged wrapper or id
 * flag. buildValue puts the VpnConfig objects back into an items array.
 */
package com.galvilio.config.plus;

import com.galvilio.connectivity.RoutingSettings;
import com.galvilio.policy.VpnConfig;
import com.galvilio.policy.node.ConfigNode;
import com.galvilio.service.ServiceContext;
import com.galvilio.lib.json.core.model.JsonArray;
import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class MasServersSetting extends ConfigNode {
    private final List<VpnConfig> servers;

    /**
     * <p>
     * The default list is empty.
     * </p>
     */
    public MasServersSetting() {
        // Calls ConfigNode's no-argument constructor implicitly, as no id is given.
        servers = new ArrayList<VpnConfig>();
    }

    /**
     * <p>
     * Construct based on the JSON data.
     * </p>
     *
     * @param json JSON to use.
     * @param id Node ID
     *
     * @throws JsonException In case of a problem with the JSON data.
     */
    public MasServersSetting(final JsonObject json, final int id) throws JsonException {
        super(id);

        final JsonArray items = json.getJsonArray("items");
        servers = new ArrayList<VpnConfig>(items.length());

        for (int i = 0; i < items.length(); i++) {
            // Any exception while reading an element or building its VpnConfig ends construction,
            // so no partially filled node is returned.
            servers.add(new VpnConfig(items.getJsonObject(i)));
        }
    }

    @Override
    public ConfigNode parseNode(final JsonObject json, final int id) throws JsonException {
        return new MasServersSetting(json, id);
    }

    @Override
    public void process(final Stack<ConfigNode> fallbacks) {
        final MasServersSetting masServers = (MasServersSetting) fallbacks.pop();

        // The pop above already consumed the node, so a null tunnel info discards it.
        final RoutingSettings vpnInfo = ServiceContext.getInstance().getTunnelInfo();
        if (vpnInfo != null) {
            vpnInfo.setMasServers(masServers.servers);
        }
    }

    @Override
    public String getTypeName() {
        return "acePlus.masServers";
    }

    @Override
    protected JsonObject buildValue() {
        final JsonObject json = new JsonObject();

        // A JsonException is swallowed and the object is returned without items.
        try {
            final JsonArray items = new JsonArray();

            for (final VpnConfig server : servers) {
                items.put(server);
            }

            json.put("items", items);
        }
        catch (final JsonException ex) {
        }

        return json;
    }
}
