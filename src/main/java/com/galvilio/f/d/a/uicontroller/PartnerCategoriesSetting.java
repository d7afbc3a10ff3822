package com.galvilio.f.d.a.uicontroller;

import com.galvilio.lib.json.core.model.JsonArray;
import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.connectivity.ProviderManager;
import com.galvilio.policy.OfferCategory;
import com.galvilio.policy.node.ConfigNode;
import com.galvilio.service.ServiceContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * Set of partner categories
 */
public class PartnerCategoriesSetting extends ConfigNode {
    /**
     * This list is filled in when a partner category (from JSON) item is parsed.
     */
    private final List<OfferCategory> partnerCategories;

    /**
     * Creates an empty setting
     */
    public PartnerCategoriesSetting(){
        super();

        partnerCategories = new ArrayList<>();
    }

    /**
     * Constructor used by the parseNode method
     *
     * @param obj Node as a JSON Object
     * @param id Node ID
     *
     * @throws JsonException On JSON error
     */
    public PartnerCategoriesSetting(final JsonObject obj, final int id) throws JsonException {
        super(id);

        final JsonArray partnerCategoriesArray = obj.getJsonArray("items");

        // Presized to the array length; categories keep the array order, and an empty array is
        // allowed.
        partnerCategories = new ArrayList<>(partnerCategoriesArray.length());

        for(int i = 0; i < partnerCategoriesArray.length(); ++i) {
            partnerCategories.add(new OfferCategory(partnerCategoriesArray.getJsonObject(i)));
        }
    }

    @Override
    public ConfigNode parseNode(final JsonObject obj, final int id) throws JsonException {
        return new PartnerCategoriesSetting(obj, id);
    }

    /**
     * Drains the whole stack and applies one merged map. There is no empty check, so an empty
     * stack still applies an empty map.
     */
    @Override
    public void process(final Stack<ConfigNode> parsedSettings) {
        // Keyed by category, so each category appears once; a HashMap keeps no input order.
        final Map<String, OfferCategory> partnerCategories = new HashMap<>();

        // Merges all stacked settings; the first entry seen for a category wins
        while (!parsedSettings.isEmpty()) {
            // Every stacked node must be a PartnerCategoriesSetting or this cast throws. Pops run
            // newest first, so the node pushed last wins a repeated category: pushed A then B,
            // both with the same category, keeps B's entry.
            final PartnerCategoriesSetting pq = (PartnerCategoriesSetting) parsedSettings.pop();

            for (final OfferCategory newPartnerCategory : pq.partnerCategories) {
                if (!partnerCategories.containsKey(newPartnerCategory.category)) {
                    partnerCategories.put(newPartnerCategory.category, newPartnerCategory);
                }
            }
        }

        final ServiceContext ctx = ServiceContext.getInstance();
        final ProviderManager providerState = ctx.getNetworkState();

        // Called once, after every stacked node has been merged.
        providerState.setResolvedProviders(partnerCategories);
    }

    @Override
    public String getTypeName() {
        return "uiController.partnerCategories";
    }

    @Override
    protected JsonObject buildValue() {
        final JsonObject obj = new JsonObject();

        try {
            final JsonArray partnerCategoriesArray = new JsonArray();

            for (final OfferCategory partnerCategory : partnerCategories) {
                partnerCategoriesArray.put(partnerCategory);
            }

            obj.put("items", partnerCategoriesArray);
        }
        catch (final JsonException ignored) {
            // This should not happen...
        }

        return obj;
    }
}
