package com.galvilio.f.d.a.uicontroller;

import com.galvilio.lib.json.core.model.JsonArray;
import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.connectivity.ProviderManager;
import com.galvilio.policy.ExternalLink;
import com.galvilio.policy.node.ConfigNode;
import com.galvilio.service.ServiceContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * Configuration node defining the operator links.
 */
public class OperatorLinksSetting extends ConfigNode {
    /**
     * This list is going to be filled in when an OperatorLinksSetting (json) item is parsed.
     */
    private final List<ExternalLink> operatorLinks;

    /**
     * Creates an empty setting
     */
    public OperatorLinksSetting() {
        super();

        operatorLinks = new ArrayList<>();
    }

    /**
     * Constructor used by the parseNode method
     *
     * @param obj Node as a JSON Object
     * @param id Node ID
     *
     * @throws JsonException On JSON error
     */
    public OperatorLinksSetting(final JsonObject obj, final int id) throws JsonException {
        super(id);

        final JsonArray newOperatorLinks = obj.getJsonArray("items");

        // Presized to the array length; links keep the array order, and an empty array gives an
        // empty list.
        operatorLinks = new ArrayList<>(newOperatorLinks.length());

        for (int i = 0; i < newOperatorLinks.length(); ++i) {
            operatorLinks.add(new ExternalLink(newOperatorLinks.getJsonObject(i)));
        }
    }

    @Override
    public ConfigNode parseNode(final JsonObject obj, final int id) throws JsonException {
        return new OperatorLinksSetting(obj, id);
    }

    /**
     * Unlike single-value settings, this drains the whole stack and applies one merged map.
     */
    @Override
    public void process(final Stack<ConfigNode> parsedSettings) {
        // Returns with the stack untouched when it is empty or its top is another type, so an
        // empty map never replaces the current links.
        if (parsedSettings.isEmpty() || !(parsedSettings.peek() instanceof OperatorLinksSetting)) {
            return;
        }

        // Keyed by link type, so duplicates collapse to one entry; a HashMap keeps no input order.
        final Map<String, ExternalLink> operatorLinks = new HashMap<>();

        // Merges all stacked settings; the first link seen for a link type wins
        while (!parsedSettings.isEmpty()) {
            // Every node left on the stack must be an OperatorLinksSetting or this cast throws.
            // Pops run newest first, so for a repeated link type the node pushed last wins: pushed
            // A then B, both with the same type, keeps B's link.
            final OperatorLinksSetting operatorLink = (OperatorLinksSetting) parsedSettings.pop();

            for (final ExternalLink newOperatorLink : operatorLink.operatorLinks) {
                if (!operatorLinks.containsKey(newOperatorLink.linkType)) {
                    operatorLinks.put(newOperatorLink.linkType, newOperatorLink);
                }
            }
        }

        final ServiceContext ctx = ServiceContext.getInstance();
        final ProviderManager providerState = ctx.getNetworkState();

        // Applied once, after the stack is empty.
        providerState.setServiceMap(operatorLinks);
    }

    @Override
    public String getTypeName() {
        return "uiController.operatorLinks";
    }

    @Override
    protected JsonObject buildValue() {
        final JsonObject obj = new JsonObject();

        try {
            final JsonArray operatorLinksArray = new JsonArray();

            for (final ExternalLink operatorLink : operatorLinks) {
                operatorLinksArray.put(operatorLink);
            }

            obj.put("items", operatorLinksArray);
        }
        catch (JsonException ignored) {
            // This should not happen...
        }

        return obj;
    }
}
