package com.galvilio.config.plus;

import com.galvilio.connectivity.RoutingSettings;
import com.galvilio.policy.node.ConfigNode;
import com.galvilio.service.ServiceContext;
import com.galvilio.lib.json.core.model.JsonArray;
import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Config node listing app names. Unlike the single-value settings, processing merges every stacked
 * node instead of taking only the top one.
 */
public class MediaAppsSetting extends ConfigNode {
    private final List<String> apps;

    /**
     * <p>
     * The default list is empty.
     * </p>
     */
    public MediaAppsSetting() {
        apps = new ArrayList<String>();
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
    public MediaAppsSetting(final JsonObject json, final int id) throws JsonException {
        super(id);

        final JsonArray items = json.getJsonArray("items");
        apps = new ArrayList<String>(items.length());

        for (int i = 0; i < items.length(); i++) {
            apps.add(items.getString(i));
        }
    }

    @Override
    public ConfigNode parseNode(final JsonObject json, final int id) throws JsonException {
        return new MediaAppsSetting(json, id);
    }

    @Override
    public void process(final Stack<ConfigNode> fallbacks) {
        // Apps from the top of the stack come first, and duplicates across nodes are kept. An
        // empty stack yields an empty list, which is still applied.
        final List<String> mediaApps = new ArrayList<String>();

        // Merge the apps of every node on the stack
        while (!fallbacks.isEmpty()) {
            // Every node on the stack must be this type, or the cast throws partway and leaves the
            // rest on the stack.
            final MediaAppsSetting mediaAppsSetting = (MediaAppsSetting) fallbacks.pop();

            mediaApps.addAll(mediaAppsSetting.apps);
        }

        // The stack is fully drained even when no tunnel info exists to receive the result.
        final RoutingSettings vpnInfo = ServiceContext.getInstance().getTunnelInfo();

        if (vpnInfo != null) {
            vpnInfo.setMediaApps(mediaApps);
        }
    }

    @Override
    public String getTypeName() {
        return "acePlus.mediaApps";
    }

    @Override
    protected JsonObject buildValue() {
        final JsonObject json = new JsonObject();

        try {
            final JsonArray items = new JsonArray();

            for (final String app : apps) {
                items.put(app);
            }

            json.put("items", items);
        }
        catch (final JsonException ex) {
        }

        return json;
    }
}
