/*
 * Parses one partner offer from JSON: partner, category and a localized display name are read
 * unconditionally, while the two ad strings and two icon maps are optional and stay null when
 * their keys are absent. For each icon map that is present, findMatch picks the best matching
 * entry once, at construction, and the result is stored in the matching Spec field. toJson writes
 * only the raw fields and skips null ones, so the Spec fields are not serialized and are
 * recomputed on the next parse.
 */
package com.galvilio.policy;

import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.lib.json.core.model.TextProvider;

/**
 * PartnerOffer object
 */
public class PartnerOffer implements TextProvider {
    public final String partner;
    public final String category;
    public final LocaleStrings displayName;
    public final String offerAd;
    public final String mapBalloonAd;
    public final LocalizedStringMap mapIcon;

    /**
     * Best matching map icon specification
     */
    public final LocalizedEntry mapIconSpec;
    public final LocalizedStringMap offlineIcon;

    /**
     * Best matching offline icon specification
     */
    public final LocalizedEntry offlineIconSpec;

    public PartnerOffer(JsonObject obj) throws JsonException {
        partner = obj.getString("partner");
        category = obj.getString("category");
        displayName = new LocaleStrings(obj.getJsonObject("displayName"));

        if (obj.has("offerAd"))
            offerAd = obj.getString("offerAd");
        else
            offerAd = null;

        if (obj.has("mapBalloonAd"))
            mapBalloonAd = obj.getString("mapBalloonAd");
        else
            mapBalloonAd = null;

        // mapIcon and mapIconSpec are assigned together, so a null mapIcon always comes with a
        // null mapIconSpec.
        if(obj.has("mapIcon")) {
            mapIcon = new LocalizedStringMap(obj.getJsonObject("mapIcon"));
            mapIconSpec = mapIcon.findMatch();
        }
        else {
            mapIcon = null;
            mapIconSpec = null;
        }

        // Same pairing as the map icon: offlineIconSpec is derived from offlineIcon and is null
        // whenever offlineIcon is.
        if(obj.has("offlineIcon")) {
            offlineIcon = new LocalizedStringMap(obj.getJsonObject("offlineIcon"));
            offlineIconSpec = offlineIcon.findMatch();
        }
        else {
            offlineIcon = null;
            offlineIconSpec = null;
        }
    }

    @Override
    public String toJson() {
        JsonObject obj = new JsonObject();

        try {
            obj.put("partner", partner);
            obj.put("category", category);
            obj.put("displayName", displayName);

            // These null checks mirror the has() checks in the constructor, so optional keys that
            // were absent on input stay absent on output.
            if (offerAd != null)
                obj.put("offerAd", offerAd);

            if (mapBalloonAd != null)
                obj.put("mapBalloonAd", mapBalloonAd);

            if(mapIcon != null)
                obj.put("mapIcon", mapIcon);

            if(offlineIcon != null)
                obj.put("offlineIcon", offlineIcon);
        }
        catch (JsonException jse) {
        }

        return obj.toString();
    }
}
