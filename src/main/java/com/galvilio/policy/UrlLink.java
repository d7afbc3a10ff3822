/*
 * Link entry with a URL, a DisplayMode and names in a LocaleStrings. display goes through
 * DisplayMode.fromString, so unknown values become TEXT, and toJson writes the mode's name back.
 */
package com.galvilio.policy;

import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.lib.json.core.model.TextProvider;

public class UrlLink implements TextProvider {
    public UrlLink(JsonObject json) throws JsonException {
        url = json.getString("url");
        // An unrecognised display value such as "banner" is stored as TEXT and is written back as
        // "text".
        display = DisplayMode.fromString(json.getString("display"));
        name = new LocaleStrings(json.getJsonObject("name"));
    }

    @Override
    public String toJson() {
        final JsonObject json = new JsonObject();
        try {
            json.put("url", url);
            json.put("display", display.toString());
            // name is put as a LocaleStrings object.
            json.put("name", name);

        } catch (JsonException ignored) {
        }
        return json.toString();
    }

    public final String url;
    public final DisplayMode display;
    public final LocaleStrings name;
}
