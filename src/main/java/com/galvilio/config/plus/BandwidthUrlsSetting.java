/*
 * Configuration node acePlus.bandwidthUrls holding a list of strings read from and written to the
 * JSON field items. Processing pops the top fallback node and, if ServiceHub.portalManager is set,
 * passes that node's list to setNamesSource tagged with whether its id is non-positive; buildValue
 * writes the list back in the same shape.
 */
package com.galvilio.config.plus;

import com.galvilio.connectivity.PortalManager;
import com.galvilio.policy.node.ConfigNode;
import com.galvilio.service.ServiceHub;
import com.galvilio.util.Tagged;
import com.galvilio.lib.json.core.model.JsonArray;
import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class BandwidthUrlsSetting extends ConfigNode {
    private final List<String> urls;

    /**
     * <p>
     * The default list is empty.
     * </p>
     */
    public BandwidthUrlsSetting() {
        // No id is passed, so ConfigNode's no-argument constructor runs.
        urls = new ArrayList<String>();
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
    public BandwidthUrlsSetting(final JsonObject json, final int id) throws JsonException {
        super(id);

        // Any JsonException from reading items or one of its elements propagates out of the
        // constructor; for {"items":["a","b"]} the list becomes [a, b] in array order.
        final JsonArray items = json.getJsonArray("items");
        urls = new ArrayList<String>(items.length());

        for (int i = 0; i < items.length(); i++) {
            urls.add(items.getString(i));
        }
    }

    @Override
    public ConfigNode parseNode(final JsonObject json, final int id) throws JsonException {
        return new BandwidthUrlsSetting(json, id);
    }

    @Override
    public void process(final Stack<ConfigNode> fallbacks) {
        final BandwidthUrlsSetting bandwidthUrls = (BandwidthUrlsSetting) fallbacks.pop();

        final PortalManager portalManager = ServiceHub.portalManager;

        if (portalManager != null) {
            // The popped node's own list object is handed over; no copy is made here.
            portalManager.setNamesSource(new Tagged<List<String>>(bandwidthUrls.urls, bandwidthUrls.isIdNonPositive()));
        }
    }

    @Override
    public String getTypeName() {
        return "acePlus.bandwidthUrls";
    }

    @Override
    protected JsonObject buildValue() {
        final JsonObject json = new JsonObject();

        // A JsonException is swallowed, so the returned object may lack items instead of the call
        // failing.
        try {
            final JsonArray items = new JsonArray();

            for (final String url : urls) {
                items.put(url);
            }

            json.put("items", items);
        }
        catch (final JsonException ex) {
        }

        return json;
    }
}
