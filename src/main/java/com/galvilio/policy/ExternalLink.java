/*
 * Parses one external link from JSON into a type string plus localized name and URL tables, and
 * toJson writes the same three keys back out.
 */
package com.galvilio.policy;

import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.lib.json.core.model.TextProvider;

/**
 * ExternalLink object
 */
public class ExternalLink implements TextProvider {
    public final String linkType;
    public final LocaleStrings name;
    public final LocaleStrings url;

    public ExternalLink(JsonObject obj) throws JsonException {
        linkType = obj.getString("linkType");
        name = new LocaleStrings(obj.getJsonObject("name"));
        url = new LocaleStrings(obj.getJsonObject("url"));
    }

    @Override
    public String toJson() {
        JsonObject obj = new JsonObject();

        try {
            obj.put("linkType", linkType);
            // The LocaleStrings objects are passed to put directly; if a put throws, the keys
            // already added stay in the object that is returned.
            obj.put("name", name);
            obj.put("url", url);
        }
        catch (JsonException jse) {
        }

        return obj.toString();
    }
}
