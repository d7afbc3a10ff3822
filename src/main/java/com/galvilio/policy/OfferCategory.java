package com.galvilio.policy;

import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.lib.json.core.model.TextProvider;

/**
 * Offer category object
 */
public class OfferCategory implements TextProvider, Comparable {
    public final String category;
    public final int order;
    public final boolean isUserSettable;
    public final LocaleStrings displayName;

    /**
     * All four keys are required; a missing one throws JsonException.
     */
    public OfferCategory(JsonObject obj) throws JsonException {
        category = obj.getString("category");
        order = obj.getInt("order");
        isUserSettable = obj.getBoolean("isUserSettable");
        displayName = new LocaleStrings(obj.getJsonObject("displayName"));
    }

    @Override
    public String toJson() {
        JsonObject obj = new JsonObject();

        try {
            obj.put("category", category);
            obj.put("order", order);
            obj.put("displayName", displayName);
            obj.put("isUserSettable", isUserSettable);
        }
        catch (JsonException jse) {
        }

        return obj.toString();
    }

    /**
     * Compares this instance with another category
     * based on the order value.
     * @param another the category to compare with
     * @return 1 if this order is greater, -1 if smaller, or 0 if equal
     */
    @Override
    public int compareTo(Object another) {
        // A non-OfferCategory argument throws ClassCastException. The sort is ascending by order.
        // Different categories with equal order compare as 0, so a TreeSet keeps only one of them.
        OfferCategory ano = (OfferCategory) another;
        if (this.order > ano.order)
            return 1;

        if (this.order < ano.order)
            return -1;

        return 0;
    }
}
