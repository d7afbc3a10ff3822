package com.galvilio.config.ads;

import com.galvilio.policy.AdProvider;
import com.galvilio.policy.node.ConfigNode;
import com.galvilio.service.ServiceHub;
import com.galvilio.util.Tagged;
import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;

import java.util.Stack;

/**
 * Config node for a single ad provider, read from and written to the "value" key.
 */
public class AdsProviderSetting extends ConfigNode {
    /**
     * <p>
     * The configured ads provider.
     * </p>
     */
    private final AdProvider provider;

    /**
     * <p>
     * Initializes the node data based on the provided JSON data.
     * </p>
     *
     * @param json JSON data to use to initialize this object
     * @param id ID of this node.
     *
     * @throws JsonException In case of a problem with the JSON data.
     */
    public AdsProviderSetting(final JsonObject json, final int id) throws JsonException {
        super(id);

        // Any failure while reading or converting the value, not just JSON errors, is rethrown as
        // JsonException so callers handle one type.
        try {
            provider = AdProvider.fromString(json.getString("value"));
        }
        catch (final Exception ex) {
            // The message holds only ex.toString(), the class name and message, not a stack trace.
            throw new JsonException("Error casting field value. Stacktrace: " + ex.toString());
        }
    }

    /**
     * <p>
     * Creates a node with the provided ad provider.
     * </p>
     *
     * @param provider The ads provider
     */
    public AdsProviderSetting(final AdProvider provider) {
        this.provider = provider;
    }

    @Override
    public ConfigNode parseNode(final JsonObject json, final int id) throws JsonException {
        return new AdsProviderSetting(json, id);
    }

    @Override
    public void process(final Stack<ConfigNode> fallbacks) {
        // Only the top node is applied. The stack must be non-empty with this type on top, or this
        // throws.
        final AdsProviderSetting fallback = (AdsProviderSetting) fallbacks.pop();

        ServiceHub.wifiState.setAvailable(new Tagged<AdProvider>(fallback.provider, fallback.isIdNonPositive()));
    }

    @Override
    public String getTypeName() {
        return "ads.provider";
    }

    /**
     * Final, so subclasses cannot change the serialized shape.
     */
    @Override
    protected final JsonObject buildValue() {
        final JsonObject json = new JsonObject();

        try {
            json.put("value", provider.toString());
        }
        catch (final JsonException ex) {
        }

        return json;
    }
}
